package com.tellevel.heroescapelib.download;

import com.tellevel.heroescapelib.datasource.AbstractDataRequest;

import java.util.ArrayList;
import java.util.List;

public class CallbackList {

    protected List<AbstractDataRequest> items = new ArrayList<AbstractDataRequest>();

    /**
     * Cancels the pending requests of each data source in list order. A null entry ends the loop,
     * so entries after it are never cancelled.
     */
    public void invokeAll() {
        for (AbstractDataRequest item : items) {
            if (item == null)
                break;

            item.cancelAll();
        }
    }
}
