/*
 * Pairs a focus flag with a BusAbb and a RailWay record; it has no JSON mapping.
 */
package com.velbelia.zjsz.goout.bean;

import java.io.Serializable;

public class Focus implements Serializable
{
    public boolean isFocus;
    public BusAbb busAbb;
    public RailWay railWay;
}
