package com.drarador.FourthTab;

/**
 * A Pojo representing an inverter entry
 */
public class setupInverter1 {

    public String inverterId;

    /**
     * Package-private, so only classes in this package create entries.
     */
    setupInverter1( String inverterId){
        this.inverterId = inverterId;
    }
}
