/*
 * Shows Play Billing ProductDetails as rows built from the purchase_selection layout, each with a
 * name and a description, and reports which row the user tapped. The caller builds the adapter
 * with a context and a list, then sets an IPaymentListener. Each row's click handler passes that
 * row's adapter position to selectedPosition, and the caller maps it back into its own list.
 */
package com.melrenix.customaikeyboard.mainview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.melrenix.customaikeyboard.R;
import com.melrenix.customaikeyboard.util.IPaymentListener;

import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.PaymentViewholder> {
    private IPaymentListener iPaymentListener;
    private List<ProductDetails> mlist;
    private Context context;

    public PaymentAdapter(Context context, List<ProductDetails> mlist) {
        this.context=context;
        this.mlist=mlist;

    }

    public void setiPaymentListener(IPaymentListener iPaymentListener) {
        this.iPaymentListener = iPaymentListener;
    }

    @NonNull
    @Override
    public PaymentViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving RecyclerView to attach the row itself.
        View view= LayoutInflater.from(context).inflate(R.layout.purchase_selection,parent,false);
        return new PaymentViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentViewholder holder, int position) {
        // Concatenating with an empty string turns the value into text, so a null name or
        // description would show as the word null.
        holder.tvTitle.setText(""+mlist.get(position).getName());
        holder.tvDescription.setText(""+mlist.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        // The row count is read from the shared list on each call, so changes to that list only
        // appear after the adapter is notified.
        return mlist.size();
    }

    public class PaymentViewholder extends RecyclerView.ViewHolder{

        private TextView tvTitle;
        private TextView tvDescription;
        public PaymentViewholder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvnameid);
            tvDescription = itemView.findViewById(R.id.tvfeatureid);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that happen before a listener is set are ignored.
                    if(iPaymentListener!=null){
                        // The position is read when the row is clicked, not when it is bound, so
                        // it stays correct after items move. NO_POSITION means the holder is no
                        // longer bound, and the tap is dropped.
                        int pos = getAdapterPosition();
                        if(pos!=RecyclerView.NO_POSITION){
                            iPaymentListener.selectedPosition(pos);
                        }
                    }
                }
            });
        }
    }
}
