package com.nf.ad;

/**
 * A placed ad: its type, the game's placement id, and its position and size (size in dp).
 */
public class AdParam {
    public int mType;
    public String mCpPlaceId = "";
    public int mPosX;
    public int mPosY;
    public int mWidth;
    public int mHeight;
}
