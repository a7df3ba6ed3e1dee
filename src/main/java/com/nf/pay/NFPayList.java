package com.nf.pay;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of products for JS: mType 1 the product list, 2 the valid subscriptions.
 */
public class NFPayList {
    public int mType;
    public List<NFPayData> mPayList = new ArrayList<>();

    public void addData(NFPayData data) {
        mPayList.add(data);
    }

    public int size() {
        return mPayList.size();
    }
}
