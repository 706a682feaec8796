/*
 * Models one feed item: top-level counters, texts and ids sit beside lists of nested beans for
 * images, videos, comments, links and users, plus single nested beans for live, share and author
 * data. Every member is a plain field behind a getter and setter that store and return values
 * unchanged, with no checks or copies. A field never set keeps its Java default: int and long read
 * 0, the boolean false, and every String, list and nested bean null. Readers must therefore test
 * for null before use. DynamicListBean groups these items into a list.
 */
package com.cyrelor.android.bean;

import java.util.List;

/**
 * Each nested class is static, so instances can be built without an outer DynamicItemBean, and
 * HomeCommentBean reuses UserinfoBean for its author.
 */
public class DynamicItemBean {

    private int blackHe;
    private int blackTag;
    private int blogId;
    /**
     * The setter keeps the caller's list reference as given, so adding to that list later changes
     * this item too; a null list stays null rather than becoming empty.
     */
    private List<BlogImageBean> blogImage;
    private int blogType;
    private List<BlogVideoBean> blogVideo;
    /**
     * Plain strings rather than a nested bean, unlike blogImage; the list can be null or empty
     * whatever bravoNum holds, since nothing here keeps the two in step.
     */
    private List<String> bravoImg;
    private int bravoNum;
    private int bravoTag;
    /**
     * Set independently of hotComment and normalComment; nothing recomputes it when those lists
     * change, so a caller that adds a comment must update it itself.
     */
    private int commentNum;
    private String content;
    /**
     * content_id and content_url are Strings with no link to blogId; setting one does not update
     * the others.
     */
    private String content_id;
    private String content_url;
    /**
     * Held as a long, unlike the int ids, so values past 2,147,483,647 fit without overflow; an
     * unset item reads 0.
     */
    private long create_time;
    /**
     * Both hotComment and normalComment hold the same HomeCommentBean type, so the same code can
     * read entries from either list; either may be null on its own.
     */
    private List<HomeCommentBean> hotComment;
    /**
     * A single nested bean rather than a list, null unless set, so its fields can be read only
     * after a null check.
     */
    private LiveStructBean live_struct;
    /**
     * App-side: true on the placeholder item that SendLivePreviewActivity shows before
     * the server has it.
     */
    private boolean isNative;
    private List<HomeCommentBean> normalComment;
    private ShareStructBean share_struct;
    private String title;
    /**
     * Kept as a String while blogId is an int, so comparing it with numeric ids needs a
     * conversion.
     */
    private String uid;
    private List<UrlStructBean> url_struct;
    /**
     * Author data, of the same UserinfoBean type as the userinfo inside each HomeCommentBean.
     */
    private UserinfoBean userinfo;
    /**
     * Entries use UsersBean, which matches UserinfoBean except that level is a String there, so
     * values cannot be copied between the two without converting level.
     */
    private List<UsersBean> users;

    public int getBlackHe() {
        return blackHe;
    }

    public void setBlackHe(int blackHe) {
        this.blackHe = blackHe;
    }

    public int getBlackTag() {
        return blackTag;
    }

    public void setBlackTag(int blackTag) {
        this.blackTag = blackTag;
    }

    public int getBlogId() {
        return blogId;
    }

    public void setBlogId(int blogId) {
        this.blogId = blogId;
    }

    /**
     * Returns the stored list itself, so a caller editing it edits this item.
     */
    public List<BlogImageBean> getBlogImage() {
        return blogImage;
    }

    public void setBlogImage(List<BlogImageBean> blogImage) {
        this.blogImage = blogImage;
    }

    public int getBlogType() {
        return blogType;
    }

    public void setBlogType(int blogType) {
        this.blogType = blogType;
    }

    public List<BlogVideoBean> getBlogVideo() {
        return blogVideo;
    }

    public void setBlogVideo(List<BlogVideoBean> blogVideo) {
        this.blogVideo = blogVideo;
    }

    public List<String> getBravoImg() {
        return bravoImg;
    }

    public void setBravoImg(List<String> bravoImg) {
        this.bravoImg = bravoImg;
    }

    public int getBravoNum() {
        return bravoNum;
    }

    public void setBravoNum(int bravoNum) {
        this.bravoNum = bravoNum;
    }

    public int getBravoTag() {
        return bravoTag;
    }

    public void setBravoTag(int bravoTag) {
        this.bravoTag = bravoTag;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public List<HomeCommentBean> getHotComment() {
        return hotComment;
    }

    public void setHotComment(List<HomeCommentBean> hotComment) {
        this.hotComment = hotComment;
    }

    public LiveStructBean getLive_struct() {
        return live_struct;
    }

    public void setLive_struct(LiveStructBean live_struct) {
        this.live_struct = live_struct;
    }

    /**
     * Boolean accessors follow the is/set pattern, so the pair is isNative()/setNative() while the
     * field itself is named isNative; an item never marked reads false.
     */
    public boolean isNative() {
        return isNative;
    }

    public void setNative(boolean isNative) {
        this.isNative = isNative;
    }

    public List<HomeCommentBean> getNormalComment() {
        return normalComment;
    }

    public void setNormalComment(List<HomeCommentBean> normalComment) {
        this.normalComment = normalComment;
    }

    public ShareStructBean getShare_struct() {
        return share_struct;
    }

    public void setShare_struct(ShareStructBean share_struct) {
        this.share_struct = share_struct;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<UrlStructBean> getUrl_struct() {
        return url_struct;
    }

    /**
     * Replaces the whole list reference; entries are not merged with a previous list.
     */
    public void setUrl_struct(List<UrlStructBean> url_struct) {
        this.url_struct = url_struct;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    /**
     * Pairs a thumbnail string with a full image string per entry; either can be null on its own,
     * and nothing ties the two together.
     */
    public static class BlogImageBean {

        private String img_thumb;
        private String img_url;

        public String getImg_thumb() {
            return img_thumb;
        }

        public void setImg_thumb(String img_thumb) {
            this.img_thumb = img_thumb;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }

    /**
     * Has the same thumbnail-plus-url shape as BlogImageBean but is a separate type, so the two
     * lists cannot be mixed.
     */
    public static class BlogVideoBean {

        private String video_thumb;
        private String video_url;

        public String getVideo_thumb() {
            return video_thumb;
        }

        public void setVideo_thumb(String video_thumb) {
            this.video_thumb = video_thumb;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }

    /**
     * One comment entry. Its blogid and commentid are ints like the parent's blogId, so comparing
     * them with blogId needs no conversion.
     */
    public static class HomeCommentBean {

        private int blogid;
        private int commentid;
        private String content;
        private long create_time;
        /**
         * hasclicked and tips are stored ints with no meaning enforced here; any int, including a
         * negative one, is accepted.
         */
        private int hasclicked;
        private int tips;
        /**
         * The comment author, null unless set; it shares its type with the item's own userinfo.
         */
        private UserinfoBean userinfo;

        public int getBlogid() {
            return blogid;
        }

        public void setBlogid(int blogid) {
            this.blogid = blogid;
        }

        public int getCommentid() {
            return commentid;
        }

        public void setCommentid(int commentid) {
            this.commentid = commentid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public int getHasclicked() {
            return hasclicked;
        }

        public void setHasclicked(int hasclicked) {
            this.hasclicked = hasclicked;
        }

        public int getTips() {
            return tips;
        }

        public void setTips(int tips) {
            this.tips = tips;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }
    }

    /**
     * Live details: platform and status are ints and starttime is a long, each accepting any
     * value, and webaddress is kept as an unchecked String.
     */
    public static class LiveStructBean {

        private String live_background;
        private String live_logo;
        private int platform;
        private long starttime;
        private int status;
        private String webaddress;

        public String getLive_background() {
            return live_background;
        }

        public void setLive_background(String live_background) {
            this.live_background = live_background;
        }

        public String getLive_logo() {
            return live_logo;
        }

        public void setLive_logo(String live_logo) {
            this.live_logo = live_logo;
        }

        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getWebaddress() {
            return webaddress;
        }

        public void setWebaddress(String webaddress) {
            this.webaddress = webaddress;
        }
    }

    /**
     * Four independent share strings; the bean does not check that share_url is a URL or that any
     * field is filled.
     */
    public static class ShareStructBean {

        private String share_content;
        private String share_img;
        private String share_title;
        private String share_url;

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public String getShare_img() {
            return share_img;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }

    /**
     * One link entry with a numeric type beside three strings; nothing limits type to particular
     * values.
     */
    public static class UrlStructBean {

        private String extra;
        private String icon;
        private String title;
        private int type;

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Author profile used both by the item and by HomeCommentBean; level and follow are ints here,
     * each reading 0 when unset.
     */
    public static class UserinfoBean {

        private String avatar;
        private int follow;
        /**
         * gameLogos and tagNames are single Strings, not lists, so how several values are grouped
         * inside them is left to whoever writes and reads them.
         */
        private String gameLogos;
        private int level;
        private String nickname;
        private String tagNames;
        private String uid;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public String getGameLogos() {
            return gameLogos;
        }

        public void setGameLogos(String gameLogos) {
            this.gameLogos = gameLogos;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getTagNames() {
            return tagNames;
        }

        public void setTagNames(String tagNames) {
            this.tagNames = tagNames;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    /**
     * A near copy of UserinfoBean with level as a String, so level can be null here, whereas
     * UserinfoBean.level reads 0 when unset.
     */
    public static class UsersBean {

        private String avatar;
        private int follow;
        private String gameLogos;
        private String level;
        private String nickname;
        private String tagNames;
        private String uid;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public String getGameLogos() {
            return gameLogos;
        }

        public void setGameLogos(String gameLogos) {
            this.gameLogos = gameLogos;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getTagNames() {
            return tagNames;
        }

        public void setTagNames(String tagNames) {
            this.tagNames = tagNames;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
