/*
 * Lists saved keys for editing, showing each CustomButtons entry's text as a title and its action
 * as a description. Each row has three taps, delete, edit and the row itself, and each forwards
 * the current adapter position to the IClick callback set with setiClick. The adapter shows the
 * list it was given without copying it, so removals or edits made by the callback need a notify
 * call to redraw.
 */
package com.melrenix.customaikeyboard.mainview;

import android.content.Context;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrenix.customaikeyboard.R;
import com.melrenix.customaikeyboard.model.CustomButtons;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewholder> {
    private Context context;
    private List<CustomButtons> customButtonsList;
    private IClick iClick;

    public void setiClick(IClick iClick) {
        this.iClick = iClick;
    }

    public HomeAdapter(Context context, List<CustomButtons> customButtonsList) {
        this.context = context;
        this.customButtonsList = customButtonsList;
    }


    @NonNull
    @Override
    public HomeViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_card, parent, false);
        return new HomeViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeViewholder holder, int position) {
        // setText with a null text or action shows empty text rather than failing.
        holder.tvTitle.setText(customButtonsList.get(position).getBtnText());
        holder.tvDesc.setText(customButtonsList.get(position).getBtnAction())
        ;
    }

    @Override
    public int getItemCount() {
        return customButtonsList.size();
    }

    public class HomeViewholder extends RecyclerView.ViewHolder implements View.OnDragListener {
        private TextView tvTitle, tvDesc;
        private ImageButton ivDelete, ivEdit,ivDragDrop;


        public HomeViewholder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvtitleid);
            tvDesc = itemView.findViewById(R.id.tvdesid);
            // The delete button is found under the ivcolorid view id in home_card.
            ivDelete = itemView.findViewById(R.id.ivcolorid);

            ivEdit = itemView.findViewById(R.id.ivediid);
            ivDragDrop = itemView.findViewById(R.id.dragdropid);

            // Each handler checks the listener first and then skips NO_POSITION, which
            // getAdapterPosition returns when the row was removed or the data changed and layout
            // has not run yet.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(iClick!= null){
                        int position = getAdapterPosition();

                        if(position !=RecyclerView.NO_POSITION){
                            iClick.deleteKey(position);
                        }
                    }

                }
            });

            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(iClick!= null){
                        int position = getAdapterPosition();

                        if(position !=RecyclerView.NO_POSITION){
                            iClick.updateKey(position);
                        }
                    }

                }
            });
            // A tap on the row outside the two buttons reports the position through getPosition.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(iClick!= null){
                        int position = getAdapterPosition();

                        if(position !=RecyclerView.NO_POSITION){
                            iClick.getPosition(position);
                        }

                    }

                }
            });
            // Only drag events are wired to the handle; because onDrag returns false, the handle
            // declines each drag at its start and gets no further events for it.
            ivDragDrop.setOnDragListener(this);

        }

        @Override
        public boolean onDrag(View view, DragEvent dragEvent) {
            return false;
        }
    }

    /**
     * All three methods take an adapter position, not a database id; mapping it to a KEY_ID is up
     * to the implementer.
     */
    public interface IClick{
        public void deleteKey(int position);
        public void updateKey(int position);
        public void getPosition(int position);

    }
}
