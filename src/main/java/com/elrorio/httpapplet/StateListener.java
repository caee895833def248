/*
 * Callback that receives an idle or active state code through setState.
 */
package com.elrorio.httpapplet;

public interface StateListener
{
    final static int STATE_IDLE = 0;
    final static int STATE_ACTIVE = 1;

    public void setState(int aState);
}
