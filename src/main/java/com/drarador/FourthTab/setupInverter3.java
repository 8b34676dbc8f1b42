package com.drarador.FourthTab;

/**
 * A Pojo representing an inverter entry
 */
public class setupInverter3 {

    public String inverterId;

    /**
     * Package-private, so only classes in this package create entries.
     */
    setupInverter3( String inverterId){
        this.inverterId = inverterId;
    }

}
