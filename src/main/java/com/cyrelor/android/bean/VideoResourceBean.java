/*
 * Models a nested reply in which each url sits five levels deep. The vl holds a vi list, each vi
 * entry holds fn, fvkey and ul, ul holds a ui list, and each ui entry holds a url. Every accessor
 * is a plain read or write.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class VideoResourceBean {

    private VlBean vl;

    public VlBean getVl() {
        return vl;
    }

    public void setVl(VlBean vl) {
        this.vl = vl;
    }

    public static class VlBean {

        /**
         * Reaching the first url takes getVl().getVi().get(0).getUl().getUi().get(0).getUrl(); a
         * null level throws NullPointerException, and an empty list throws
         * IndexOutOfBoundsException at get(0).
         */
        private List<ViBean> vi;

        public List<ViBean> getVi() {
            return vi;
        }

        public void setVi(List<ViBean> vi) {
            this.vi = vi;
        }

        public static class ViBean {

            /**
             * Both values are returned exactly as set; this class combines nothing.
             */
            private String fn;
            private String fvkey;
            private UlBean ul;

            public String getFn() {
                return fn;
            }

            public void setFn(String fn) {
                this.fn = fn;
            }

            public String getFvkey() {
                return fvkey;
            }

            public void setFvkey(String fvkey) {
                this.fvkey = fvkey;
            }

            public UlBean getUl() {
                return ul;
            }

            public void setUl(UlBean ul) {
                this.ul = ul;
            }

            public static class UlBean {

                private List<UiBean> ui;

                public List<UiBean> getUi() {
                    return ui;
                }

                public void setUi(List<UiBean> ui) {
                    this.ui = ui;
                }

                public static class UiBean {

                    private String url;

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }
                }
            }
        }
    }
}
