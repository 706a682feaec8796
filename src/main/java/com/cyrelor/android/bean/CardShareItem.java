/*
 * Pairs one invitation String with a list of share entries, each a content String and an image
 * String. There is no logic: the list is null until set, and entries may hold null fields.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class CardShareItem {

    private String invitation;
    private List<ShareBean> share;

    public String getInvitation() {
        return invitation;
    }

    public void setInvitation(String invitation) {
        this.invitation = invitation;
    }

    public List<ShareBean> getShare() {
        return share;
    }

    public void setShare(List<ShareBean> share) {
        this.share = share;
    }

    /**
     * One share entry. content and image are independent, so either can be null while the other is
     * set.
     */
    public static class ShareBean {

        private String content;
        private String image;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
