package com.drarador.FourthTab;

/**
 * A Pojo representing an inverter entry
 */
public class setupInverter2 {

    public String inverterId;

    /**
     * Package-private, so only classes in this package create entries.
     */
    setupInverter2( String inverterId){
        this.inverterId = inverterId;
    }

}
