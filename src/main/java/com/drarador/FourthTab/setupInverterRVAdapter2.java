/*
 * Shows setupInverter2 items as setup_inverters_cardview cards in a RecyclerView, one per list
 * entry, with the entry's inverterId in the card's TextView. It holds the caller's own list, so
 * after changing it the owner must call a notify method. Each holder finds its views once and
 * binding only sets text.
 */
package com.drarador.FourthTab;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarador.R;

import java.util.List;

public class setupInverterRVAdapter2 extends RecyclerView.Adapter<setupInverterRVAdapter2.SetupInverterViewHolder>{

    /**
     * Caches the card and ID text view of one inflated row for reuse.
     */
    public static class SetupInverterViewHolder extends RecyclerView.ViewHolder {

        CardView cv;
        TextView inverterID;


        SetupInverterViewHolder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.setup_cv);
            inverterID = (TextView)itemView.findViewById(R.id.setup_inverter_id_textview);
        }
    }

    List<setupInverter2> setupInverter2s;

    /**
     * Package-private; stores the given list reference unchanged.
     */
    setupInverterRVAdapter2(List<setupInverter2> setupInverter2s){
        this.setupInverter2s = setupInverter2s;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public SetupInverterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.setup_inverters_cardview, viewGroup, false);
        SetupInverterViewHolder sivh = new SetupInverterViewHolder(v);
        return sivh;
    }

    @Override
    public void onBindViewHolder(SetupInverterViewHolder holder, int i) {
        // Reads the list at position i on every bind, so rows reflect the list's current content.
        holder.inverterID.setText(setupInverter2s.get(i).inverterId);
    }

    @Override
    public int getItemCount() {
        return setupInverter2s.size();
    }

    @Override
    public long getItemId(int position) {
        // Gives the clock time in milliseconds at each call, not a value derived from the
        // position.
        return System.currentTimeMillis();
    }


}
