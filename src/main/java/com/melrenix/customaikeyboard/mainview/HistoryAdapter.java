package com.melrenix.customaikeyboard.mainview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melrenix.customaikeyboard.R;
import com.melrenix.customaikeyboard.model.History;

import java.util.List;

/**
 * Expanded state is stored on each History item rather than on the view holder, so it survives
 * view recycling.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewholder> {
    private Context context;
    private List<History> historyList;
    private IonclickListsner ionclickListsner;

    public HistoryAdapter(Context context, List<History> historyList) {
        this.context = context;
        this.historyList = historyList;
    }

    public void setIonclickListsner(IonclickListsner ionclickListsner) {
        this.ionclickListsner = ionclickListsner;
    }

    @NonNull
    @Override
    public HistoryViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.history_card, parent, false);
        return new HistoryViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewholder holder, int position) {
        // A null input or output shows as the text "null" because of the "" prefix.
        holder.tvRequest.setText("" + historyList.get(position).getInput());
        holder.tvResponse.setText("" + historyList.get(position).getOutput());
        // Date and action are shown on two lines.
        holder.tvaction.setText(historyList.get(position).getDate()+"\n"+historyList.get(position).getKeyAction());

        // Get the expanded state of the item at the current position
        boolean isExpanded = historyList.get(position).isExpanded();

        // Set the visibility of the expandable layout based on the expanded state
        holder.expandable.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        // Set the drawable resource based on the expanded state
        if (isExpanded) {
            // If the layout is expanded, set the ImageButton's background to the 'up' drawable
            holder.imgbtn.setBackground(ContextCompat.getDrawable(context, R.drawable.baseline_arrow_drop_up_24));
        } else {
            // If the layout is not expanded, set the ImageButton's background to the 'down' drawable
            holder.imgbtn.setBackground(ContextCompat.getDrawable(context, R.drawable.baseline_arrow_drop_down_24));
        }
    }


    @Override
    public int getItemCount() {
        return historyList.size();
    }

    public class HistoryViewholder extends RecyclerView.ViewHolder {
        private TextView tvRequest, tvResponse;
        private LinearLayout layout;
        private ImageButton reqCopy, resCopy;
        private ConstraintLayout expandable;
        private TextView tvaction;
        private ImageButton imgbtn;
        private ImageButton delete;

        public HistoryViewholder(@NonNull View itemView) {
            super(itemView);

            tvRequest = itemView.findViewById(R.id.tvrequest);
            tvResponse = itemView.findViewById(R.id.tvresponsetxt);
            tvaction = itemView.findViewById(R.id.actionid);
            expandable = itemView.findViewById(R.id.tvresponse);
            layout = itemView.findViewById(R.id.llcontent);
            imgbtn = itemView.findViewById(R.id.downid);
            delete = itemView.findViewById(R.id.deleteid);
            reqCopy = itemView.findViewById(R.id.tvrequestcopy);
            resCopy = itemView.findViewById(R.id.copyresponse);

            reqCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();

                    if (ionclickListsner != null && position != RecyclerView.NO_POSITION) {
                        ionclickListsner.copyRequest(position);
                    }
                }
            });
            resCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();

                    if (ionclickListsner != null && position != RecyclerView.NO_POSITION) {
                        ionclickListsner.copyResponse(position);
                    }
                }
            });
            // The text, row layout and arrow listeners all toggle the same way, and several rows
            // can be expanded at once. notifyDataSetChanged rebinds every row, and
            // onBindViewHolder sets the arrow from isExpanded again, so the arrow set below lasts
            // only until that rebind.
            tvRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Inside the onClick method of the OnClickListener
                    History item = historyList.get(getAdapterPosition());
                    // Toggle the expanded state
                    item.setExpanded(!item.isExpanded());
                    notifyDataSetChanged();
                    // Update the visibility of the expandable layout
                    if (item.isExpanded()) {
                        // If the layout is being expanded, set the ImageButton's background to the 'up' drawable
                        imgbtn.setBackground(ContextCompat.getDrawable(context, R.drawable.baseline_arrow_drop_up_24));
                    } else {
                        // If the layout is being collapsed, set the ImageButton's background to the 'down' drawable
                        imgbtn.setBackground(ContextCompat.getDrawable(context, R.drawable.baseline_arrow_drop_down_24));
                    }
                }
            });

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Inside the onClick method of the OnClickListener
                    History item = historyList.get(getAdapterPosition());
                    // Toggle the expanded state
                    item.setExpanded(!item.isExpanded());
                    notifyDataSetChanged();
                    // Update the visibility of the expandable layout
                    if (item.isExpanded()) {
                        // If the layout is being expanded, set the ImageButton's background to the 'up' drawable
                        imgbtn.setBackground(ContextCompat.getDrawable(context, R.drawable.baseline_arrow_drop_up_24));
                    } else {
                        // If the layout is being collapsed, set the ImageButton's background to the 'down' drawable
                        imgbtn.setBackground(ContextCompat.getDrawable(context, R.drawable.baseline_arrow_drop_down_24));
                    }


                }
            });

            imgbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        // Inside the onClick method of the OnClickListener
                        History item = historyList.get(getAdapterPosition());
                        // Toggle the expanded state
                        item.setExpanded(!item.isExpanded());
                        notifyDataSetChanged();
                    // Update the visibility of the expandable layout
                    if (item.isExpanded()) {
                        // If the layout is being expanded, set the ImageButton's background to the 'up' drawable
                        imgbtn.setBackground(ContextCompat.getDrawable(context, R.drawable.baseline_arrow_drop_up_24));
                    } else {
                        // If the layout is being collapsed, set the ImageButton's background to the 'down' drawable
                        imgbtn.setBackground(ContextCompat.getDrawable(context, R.drawable.baseline_arrow_drop_down_24));
                    }


                    }
            });
            // The adapter does not remove the item itself; the listener must update historyList
            // and notify.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();

                    if (ionclickListsner != null && position != RecyclerView.NO_POSITION) {
                        ionclickListsner.deleteHistory(position);
                    }
                }
            });
        }
    }


    /**
     * Each position is an index into historyList.
     */
    public interface IonclickListsner {
        public void copyRequest(int position);

        public void copyResponse(int position);
        public void deleteHistory(int position);

    }
}
