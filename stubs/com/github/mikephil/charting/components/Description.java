// Stand-in for MPAndroidChart's chart description (a chart renderer library): an on/off flag;
// not the real library.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
