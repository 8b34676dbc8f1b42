/*
 * Binds a list of setupInverter3 items to RecyclerView rows, each inflated from
 * setup_inverters_cardview, writing the item's inverterId into the row's TextView. The list passed
 * to the constructor is kept by reference, so changes made by its owner show once a notify method
 * runs. The row count is always the list's current size.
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

        public class setupInverterRVAdapter3 extends RecyclerView.Adapter<setupInverterRVAdapter3.SetupInverterViewHolder> {

        /**
         * Keeps the card and text view of a row, found once by id when the row is inflated.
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

        List<setupInverter3> setupInverter3s;

        /**
         * Package-private constructor; the adapter reads this same list object on every count and
         * bind.
         */
        setupInverterRVAdapter3(List<setupInverter3> setupInverter3s){
            this.setupInverter3s = setupInverter3s;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public SetupInverterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.setup_inverters_cardview, viewGroup, false);
            SetupInverterViewHolder sivh = new SetupInverterViewHolder(v);
            return sivh;
        }

        @Override
        public void onBindViewHolder(SetupInverterViewHolder holder, int i) {
            // Position i indexes the list directly, so it must be below the current size.
            holder.inverterID.setText(setupInverter3s.get(i).inverterId);
        }

        @Override
        public int getItemCount() {
            return setupInverter3s.size();
        }

            @Override
            public long getItemId(int position) {
                // Returns the clock time in milliseconds at each call, with no link to the
                // position.
                return System.currentTimeMillis();
            }


    }
