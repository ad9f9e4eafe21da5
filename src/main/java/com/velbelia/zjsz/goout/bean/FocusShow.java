/*
 * Groups a list of BusAbb lines with one RailWay record; it has no JSON mapping.
 */
package com.velbelia.zjsz.goout.bean;

import java.io.Serializable;
import java.util.List;

public class FocusShow implements Serializable
{
    public List<BusAbb> focusLines;
    public RailWay railWay;
}
