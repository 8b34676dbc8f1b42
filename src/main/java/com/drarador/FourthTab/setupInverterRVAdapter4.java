/*
 * Maps a list of setupInverter4 items onto card rows in a RecyclerView, showing each item's
 * inverterId. setupInverterFragment4 passes it its own setupInverter4s list, then edits that list
 * and calls notifyDataSetChanged or notifyItemRemoved so the rows follow. Each holder finds its
 * views once, and binding only sets text.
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

public class setupInverterRVAdapter4 extends RecyclerView.Adapter<setupInverterRVAdapter4.SetupInverterViewHolder>{

    /**
     * Caches the card and ID text view of one inflated row.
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

    List<setupInverter4> setupInverter4s;

    /**
     * Package-private; keeps the given list by reference.
     */
    setupInverterRVAdapter4(List<setupInverter4> setupInverter4s){
        this.setupInverter4s = setupInverter4s;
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
        // Reads the list at i on each bind, so the fragment must notify after every change.
        holder.inverterID.setText(setupInverter4s.get(i).inverterId);
    }

    @Override
    public int getItemCount() {
        return setupInverter4s.size();
    }

    @Override
    public long getItemId(int position) {
        // Gives the clock time in milliseconds at each call, whatever the position.
        return System.currentTimeMillis();
    }


}
