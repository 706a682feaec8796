package com.braroto.cmf;

/**
 * Stand-in for the CDE/CMF player helper (not served). There is no CDE here, so its version is
 * empty.
 */
public class CmfHelper {

    private static final CmfHelper INSTANCE = new CmfHelper();

    public static CmfHelper getInstance() {
        return INSTANCE;
    }

    public String getCdeVersion() {
        return "";
    }
}
