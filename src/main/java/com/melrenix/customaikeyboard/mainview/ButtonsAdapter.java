/*
 * Shows each CustomButtons entry's text as one row in a RecyclerView and reports taps back as the
 * tapped row's adapter position through IButtonClickListener. The adapter keeps the list it was
 * given, so the caller's changes to that list appear only after the adapter is notified.
 */
package com.melrenix.customaikeyboard.mainview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrenix.customaikeyboard.R;
import com.melrenix.customaikeyboard.model.CustomButtons;

import java.util.List;

public class ButtonsAdapter extends RecyclerView.Adapter<ButtonsAdapter.ButtonsViewholder> {
    private Context context;
    private List<CustomButtons> customButtonsList;
    private IButtonClickListener iButtonClickListener;
    public void setiButtonClickListener(IButtonClickListener iButtonClickListener) {
        this.iButtonClickListener = iButtonClickListener;
    }

    public ButtonsAdapter(Context context, List<CustomButtons> customButtonsList) {
        this.context = context;
        this.customButtonsList = customButtonsList;
    }

    @NonNull
    @Override
    public ButtonsViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.button_card2,parent,false);
        return new ButtonsViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ButtonsViewholder holder, int position) {

       // String concatenation turns a null button text into the literal text null instead of
       // failing.
       holder.button.setText(""+customButtonsList.get(position).getBtnText())
      ;

    }

    @Override
    public int getItemCount() {
        return customButtonsList.size();
    }

    public class ButtonsViewholder extends RecyclerView.ViewHolder {
        private TextView button;


        public ButtonsViewholder(@NonNull View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.btnid);

            // Clicks are ignored until a listener is set, and while the row has no adapter
            // position, for example after it was removed but before the layout updates.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(iButtonClickListener!= null){
                        int position = getAdapterPosition();

                        if(position !=RecyclerView.NO_POSITION){
                            iButtonClickListener.applyText(position);
                        }
                    }

                }
            });

        }
    }


    /**
     * Receives the adapter position, so the implementer must index the same list the adapter
     * shows.
     */
    public interface IButtonClickListener{
        public void applyText(int position);

    }
}
