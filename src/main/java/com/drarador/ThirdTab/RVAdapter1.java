/*
 * Feeds a RecyclerView from a list of HealthInverter readings. Each new row inflates the card
 * layout, and its view holder looks up the six text views once. onBindViewHolder then writes a
 * labelled value for the item at the given position. The list is held by reference, not copied, so
 * the owner's later changes appear once the adapter is notified, and getItemCount follows its
 * size.
 */
package com.drarador.ThirdTab;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarador.R;

import java.util.List;

public class RVAdapter1 extends RecyclerView.Adapter<RVAdapter1.InverterViewHolder> {
    List<HealthInverter> healthInverters;

    RVAdapter1(List<HealthInverter> healthInverters){
        this.healthInverters = healthInverters;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public InverterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout's width and height params apply.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.health_fragment_cardview, viewGroup, false);
        InverterViewHolder pvh = new InverterViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(InverterViewHolder inverterViewHolder, final int position) {
        // Each Double field must be non-null because toString is called on it. A null inverterID
        // prints as the text null instead. For example, producing 3.5 shows as "Producing: 3.5".
        inverterViewHolder.inverterID.setText( "INVERTER ID: " + healthInverters.get(position).inverterID);
        inverterViewHolder.producing.setText( "Producing: " + healthInverters.get(position).producing.toString());
        inverterViewHolder.potential.setText( "Potential: " + healthInverters.get(position).potential.toString());

        // The left and right currents share the label "Current:", so they are told apart only by
        // which text view they land in.
        inverterViewHolder.leftCurrent.setText( "Current: " + healthInverters.get(position).leftCurrent.toString());
        inverterViewHolder.grid.setText( "Grid: " + healthInverters.get(position).grid.toString());
        inverterViewHolder.rightCurrent.setText( "Current: " + healthInverters.get(position).rightCurrent.toString());

    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 and shows no rows; a null list throws here.
        return healthInverters.size();
    }

    @Override
    public long getItemId(int position) {
        return System.currentTimeMillis();
    }

    /**
     * Finds the card's views once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    public static class InverterViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView inverterID;
        TextView producing;
        TextView potential;
        TextView leftCurrent;
        TextView grid;
        TextView rightCurrent;

        InverterViewHolder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.cv);
            inverterID = (TextView)itemView.findViewById(R.id.inverter_id_textview);
            producing = (TextView)itemView.findViewById(R.id.producing_textview);
            potential = (TextView)itemView.findViewById(R.id.potential_textview);
            leftCurrent = (TextView)itemView.findViewById(R.id.left_current_textview);
            grid = (TextView)itemView.findViewById(R.id.grid_textview);
            rightCurrent = (TextView)itemView.findViewById(R.id.right_current_textview);
        }
    }
}
