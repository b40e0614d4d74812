/*
 * Keeps the Context passed at construction and does nothing else with it.
 */
package net.synero.fjoceaninfo.repository;

import android.content.Context;

public class Contacts {
    private Context context;

    public Contacts(Context context) {
        this.context = context;
    }
}
