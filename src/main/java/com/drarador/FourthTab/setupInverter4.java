package com.drarador.FourthTab;

/**
 * A Pojo representing an inverter entry
 */
public class setupInverter4 {

    public String inverterId;

    /**
     * Package-private, so only classes in this package create entries.
     */
    setupInverter4( String inverterId){
        this.inverterId = inverterId;
    }

}
