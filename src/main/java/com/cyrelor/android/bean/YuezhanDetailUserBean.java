/*
 * Groups per-game price entries, two share descriptors and a user profile into one Serializable
 * holder whose accessors only store and return references, deriving or checking nothing.
 * Price_structEntity is a static nested class and can be created alone, but PriceEntity, the two
 * share classes, UserinfoEntity and Photo are inner classes, each created through an instance of
 * its enclosing class.
 */
package com.cyrelor.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an inner-class instance also writes the enclosing object it references, so writing a
 * Photo out carries its UserinfoEntity and the whole YuezhanDetailUserBean with it.
 */
public class YuezhanDetailUserBean implements Serializable {
    /**
     * All four fields are null until their setters run; nothing supplies defaults.
     */
    private List<Price_structEntity> price_struct;
    private Sina_share_structEntity sina_share_struct;
    private Share_strtctEntity share_strtct;
    private UserinfoEntity userinfo;

    public void setPrice_struct(List<Price_structEntity> price_struct) {
        this.price_struct = price_struct;
    }

    public void setSina_share_struct(Sina_share_structEntity sina_share_struct) {
        this.sina_share_struct = sina_share_struct;
    }

    public void setShare_strtct(Share_strtctEntity share_strtct) {
        this.share_strtct = share_strtct;
    }

    public void setUserinfo(UserinfoEntity userinfo) {
        this.userinfo = userinfo;
    }

    public List<Price_structEntity> getPrice_struct() {
        return price_struct;
    }

    public Sina_share_structEntity getSina_share_struct() {
        return sina_share_struct;
    }

    public Share_strtctEntity getShare_strtct() {
        return share_strtct;
    }

    public UserinfoEntity getUserinfo() {
        return userinfo;
    }

    /**
     * Static, so new YuezhanDetailUserBean.Price_structEntity() works without an outer object, but
     * its PriceEntity is inner and still needs one: entity.new PriceEntity().
     */
    public static class Price_structEntity implements Serializable {
        private PriceEntity price;
        private String game_name;
        private int game_id;

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public void setPrice(PriceEntity price) {
            this.price = price;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public PriceEntity getPrice() {
            return price;
        }

        public int getGame_id() {
            return game_id;
        }

        /**
         * Same fields as UserGodRateBean's PriceEntity but a separate type; online and unline are
         * each null until set, so chained reads need null checks.
         */
        public class PriceEntity implements Serializable {
            private OnlineEntity online;
            private UnlineEntity unline;

            public void setOnline(OnlineEntity online) {
                this.online = online;
            }

            public void setUnline(UnlineEntity unline) {
                this.unline = unline;
            }

            public OnlineEntity getOnline() {
                return online;
            }

            public UnlineEntity getUnline() {
                return unline;
            }

            /**
             * OnlineEntity and UnlineEntity share a field layout yet are unrelated types, so
             * neither can stand in for the other.
             */
            public class OnlineEntity implements Serializable {
                private String game;
                private int price;

                public void setGame(String game) {
                    this.game = game;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public String getGame() {
                    return game;
                }

                public int getPrice() {
                    return price;
                }
            }

            public class UnlineEntity implements Serializable {
                private String game;
                private int price;

                public void setGame(String game) {
                    this.game = game;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public String getGame() {
                    return game;
                }

                public int getPrice() {
                    return price;
                }
            }
        }
    }

    /**
     * Has content, url and image but no title, whereas Share_strtctEntity adds share_title; code
     * treating both alike has no title to read here.
     */
    public class Sina_share_structEntity implements Serializable {
        private String share_content;
        private String share_url;
        private String share_img;

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public String getShare_content() {
            return share_content;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getShare_img() {
            return share_img;
        }
    }

    public class Share_strtctEntity implements Serializable {
        private String share_content;
        private String share_title;
        private String share_url;
        private String share_img;

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public String getShare_content() {
            return share_content;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getShare_img() {
            return share_img;
        }
    }

    /**
     * info, server and rank start as "" so a fresh profile returns "" for them, while the other
     * strings return null and the numbers 0 until set; a setter passed null still stores null.
     */
    public class UserinfoEntity implements Serializable {
        private int level;
        private String nickname;
        /**
         * levle_content and level_info are two separate fields with their own accessors; setting
         * one leaves the other unchanged.
         */
        private String levle_content;
        private String level_info;
        private String avatar;
        private int order_num;
        /**
         * level, level_info, levle_content and level_address are stored independently; nothing
         * here keeps them consistent.
         */
        private String level_address;
        /**
         * A float average kept as given; nothing here computes it.
         */
        private float avg_score;
        private String info = "";
        private String server = "";
        private String rank = "";
        /**
         * Unlike the "" strings, photo has no initializer, so a profile with no photos set returns
         * null here rather than an empty list.
         */
        private List<Photo> photo;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getServer() {
            return server;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        /**
         * getPhoto returns the stored list itself, so edits through it change this profile.
         */
        public List<Photo> getPhoto() {
            return photo;
        }

        public void setPhoto(List<Photo> photo) {
            this.photo = photo;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * Backing field for getUid and setUid above; Java allows the declaration after the methods
         * that use it, and it stays null until set.
         */
        private String uid;

        public void setLevel(int level) {
            this.level = level;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setLevle_content(String levle_content) {
            this.levle_content = levle_content;
        }

        public void setLevel_info(String level_info) {
            this.level_info = level_info;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setOrder_num(int order_num) {
            this.order_num = order_num;
        }

        public void setLevel_address(String level_address) {
            this.level_address = level_address;
        }

        public void setAvg_score(float avg_score) {
            this.avg_score = avg_score;
        }

        public int getLevel() {
            return level;
        }

        public String getNickname() {
            return nickname;
        }

        public String getLevle_content() {
            return levle_content;
        }

        public String getLevel_info() {
            return level_info;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getOrder_num() {
            return order_num;
        }

        public String getLevel_address() {
            return level_address;
        }

        public float getAvg_score() {
            return avg_score;
        }

        /**
         * Photo is an inner class of UserinfoEntity, so it is built through a profile instance;
         * upid and url start as "" and read "" until a setter replaces them, null included.
         */
        public class Photo implements Serializable {
            private String upid = "";
            private String url = "";

            public String getUpid() {
                return upid;
            }

            public void setUpid(String upid) {
                this.upid = upid;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
