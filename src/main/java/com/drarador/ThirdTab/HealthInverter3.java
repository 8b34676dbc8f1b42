/*
 * Holds one inverter's readings as package-visible fields filled by the constructor. RVAdapter3
 * reads them directly to fill a card.
 */
package com.drarador.ThirdTab;

public class HealthInverter3 {
    String inverterID;
    Double producing;
    Double potential;
    Double leftCurrent;
    Double grid;
    Double rightCurrent;

    /**
     * RVAdapter3 calls toString on every Double, so each Double must be non-null.
     */
    HealthInverter3(String inverterID, Double producing, Double potential, Double leftCurrent, Double grid,Double rightCurrent) {
        this.inverterID = inverterID;
        this.producing = producing;
        this.potential = potential;
        this.leftCurrent = leftCurrent;
        this.grid = grid;
        this.rightCurrent = rightCurrent;
    }
}
