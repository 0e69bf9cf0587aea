/*
 * Keeps a praised flag as an int and exposes it only as a boolean.
 */
package com.ixvalix.movie.data.bean;

public class ThinInformationPersonalizedInfo extends BaseInfo{

    private int beenPraised;

    public ThinInformationPersonalizedInfo() {
    }

    /**
     * Only a stored 1 reads as true; 0, or any other number placed directly in the field, reads as
     * false.
     */
    public boolean getBeenPraised()
    {
        boolean flag = false;
        if(beenPraised == 1) {
            flag = true;
        }
        return flag;
    }

    public void setBeenPraised(boolean beenPraised)
    {
        this.beenPraised = beenPraised ? 1:0;
    }

}
