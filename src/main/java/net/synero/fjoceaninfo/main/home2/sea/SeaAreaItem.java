/*
 * Plain holder for one tab's icon resource id and title, both public and mutable.
 */
package net.synero.fjoceaninfo.main.home2.sea;

/**
 * One tab of a sea area page: its icon and title.
 */
public class SeaAreaItem {
    public int iconRes;
    public String title;
}
