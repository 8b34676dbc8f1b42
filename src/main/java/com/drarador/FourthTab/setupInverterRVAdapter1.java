/*
 * Adapts a list of setupInverter1 items to a RecyclerView, where each row is a
 * setup_inverters_cardview card whose TextView shows the item's inverterId. The adapter keeps the
 * caller's list reference, not a copy, so the owner changes that list and then calls a notify
 * method for rows to update. Views are looked up once per created row and only their text is set
 * on binding.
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

    public class setupInverterRVAdapter1 extends RecyclerView.Adapter<setupInverterRVAdapter1.SetupInverterViewHolder>{

        /**
         * Holds the card and text view found at creation, so binding does no lookups.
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

        List<setupInverter1> setupInverter1s;

        /**
         * Package-private, so only code in this package can create it.
         */
        setupInverterRVAdapter1(List<setupInverter1> setupInverter1s){
            this.setupInverter1s = setupInverter1s;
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
            // Position i indexes the list directly, so the list must not shrink without a notify
            // call.
            holder.inverterID.setText(setupInverter1s.get(i).inverterId);
        }

        @Override
        public int getItemCount() {
            return setupInverter1s.size();
        }

        @Override
        public long getItemId(int position) {
            // Returns the clock time in milliseconds at each call, whatever the position.
            return System.currentTimeMillis();
        }



    }
