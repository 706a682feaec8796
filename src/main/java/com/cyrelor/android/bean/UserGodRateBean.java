/*
 * Holds a user's rating data as a tree of plain data holders: the outer object carries four int
 * fields, a float, and lists of comment and price entries, and each nested type carries one branch
 * of that tree. No method computes anything; each getter returns the stored value or reference and
 * each setter overwrites it, so the object reflects only what was last assigned. Every nested type
 * is a non-static inner class, so each instance keeps a hidden reference to its enclosing instance
 * and must be created through one.
 */
package com.cyrelor.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Marked Serializable, and every nested type is too, but whether a populated instance actually
 * serializes also depends on the List implementations assigned to its list fields, since List
 * itself is not Serializable.
 */
public class UserGodRateBean implements Serializable {

    /**
     * Price entries whose fields are all Strings; price_struct further down holds int prices per
     * game, and nothing here keeps the two lists consistent with each other.
     */
    private List<PriceListEntity> pricelist;

    /**
     * Null until setAuthinfo is called; nothing in this class creates one.
     */
    private AuthInfoEntity authinfo;

    /**
     * The list getters return the stored List itself, not a copy, so adding to or removing from
     * the result changes this bean.
     */
    public List<PriceListEntity> getPricelist() {
        return pricelist;
    }

    public void setPricelist(List<PriceListEntity> pricelist) {
        this.pricelist = pricelist;
    }

    public AuthInfoEntity getAuthinfo() {
        return authinfo;
    }

    public void setAuthinfo(AuthInfoEntity authinfo) {
        this.authinfo = authinfo;
    }

    /**
     * Setters do no checking: a null or empty list is stored as given, and the matching getter
     * then returns that same null or empty list.
     */
    public void setComment_desc(List<Comment_descEntity> comment_desc) {
        this.comment_desc = comment_desc;
    }

    public void setIs_level(int is_level) {
        this.is_level = is_level;
    }

    public void setPrice_struct(List<Price_structEntity> price_struct) {
        this.price_struct = price_struct;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public void setRated_num(int rated_num) {
        this.rated_num = rated_num;
    }

    public void setAvg_score(float avg_score) {
        this.avg_score = avg_score;
    }

    public List<Comment_descEntity> getComment_desc() {
        return comment_desc;
    }

    public int getIs_level() {
        return is_level;
    }

    public int getIs_showtime() {
        return is_showtime;
    }

    public void setIs_showtime(int is_showtime) {
        this.is_showtime = is_showtime;
    }

    public List<Price_structEntity> getPrice_struct() {
        return price_struct;
    }

    public int getOrder_num() {
        return order_num;
    }

    public int getRated_num() {
        return rated_num;
    }

    public float getAvg_score() {
        return avg_score;
    }

    /**
     * Backing fields for the accessors above; Java allows instance fields to be declared after the
     * methods that use them. Until set, the ints read 0, avg_score reads 0.0f and both lists read
     * null.
     */
    private List<Comment_descEntity> comment_desc;
    private int is_level;
    private int is_showtime;
    private List<Price_structEntity> price_struct;
    private int order_num;
    private int rated_num;
    private float avg_score;

    /**
     * One comment entry with an int score, a uid, a create_time and content; its int score is
     * separate from the outer float avg_score, which this code never recomputes from the entries.
     * Being an inner class, it is built with outer.new Comment_descEntity().
     */
    public class Comment_descEntity implements Serializable {
        private int score;
        private String uid;
        private long create_time;
        private int rid;
        private String content;
        /**
         * UserinfoEntity is nested one level deeper and is an inner class of Comment_descEntity,
         * so creating one needs a Comment_descEntity instance, which in turn needs a
         * UserGodRateBean.
         */
        private UserinfoEntity userinfo;

        public void setScore(int score) {
            this.score = score;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setUserinfo(UserinfoEntity userinfo) {
            this.userinfo = userinfo;
        }

        public int getScore() {
            return score;
        }

        public String getUid() {
            return uid;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getRid() {
            return rid;
        }

        public String getContent() {
            return content;
        }

        public UserinfoEntity getUserinfo() {
            return userinfo;
        }

        /**
         * Profile fields stored as given; strings start null and ints 0. It is a different type
         * from YuezhanDetailUserBean.UserinfoEntity, with a different field set, so one cannot be
         * assigned where the other is expected.
         */
        public class UserinfoEntity implements Serializable {
            private String birthday;
            private int gender;
            private int level;
            private String gameLogos;
            private String mobile;
            private String avatar;
            private String tagNames;
            private String uid;
            private String cecontent;
            private String constellation;
            private String cinfo;
            private String nickname;
            private String cepeople;
            /**
             * age and birthday are stored independently; nothing here derives one from the other,
             * so they can disagree.
             */
            private int age;
            private String status;

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public void setGameLogos(String gameLogos) {
                this.gameLogos = gameLogos;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setTagNames(String tagNames) {
                this.tagNames = tagNames;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setCecontent(String cecontent) {
                this.cecontent = cecontent;
            }

            public void setConstellation(String constellation) {
                this.constellation = constellation;
            }

            public void setCinfo(String cinfo) {
                this.cinfo = cinfo;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setCepeople(String cepeople) {
                this.cepeople = cepeople;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getBirthday() {
                return birthday;
            }

            public int getGender() {
                return gender;
            }

            public int getLevel() {
                return level;
            }

            public String getGameLogos() {
                return gameLogos;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getTagNames() {
                return tagNames;
            }

            public String getUid() {
                return uid;
            }

            public String getCecontent() {
                return cecontent;
            }

            public String getConstellation() {
                return constellation;
            }

            public String getCinfo() {
                return cinfo;
            }

            public String getNickname() {
                return nickname;
            }

            public String getCepeople() {
                return cepeople;
            }

            public int getAge() {
                return age;
            }

            public String getStatus() {
                return status;
            }
        }
    }

    /**
     * Pairs a game_name and game_id with a PriceEntity. It has the same shape as
     * YuezhanDetailUserBean.Price_structEntity, but that one is a static nested class and a
     * separate type, so values move between them only by copying fields.
     */
    public class Price_structEntity implements Serializable {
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
         * online and unline are each null until set and independent of each other, so a chain such
         * as getPrice().getOnline().getPrice() needs a null check at each step.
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
             * OnlineEntity and UnlineEntity have identical fields but are unrelated types; neither
             * extends the other, so code handling both must be written twice or copy between them.
             */
            public class OnlineEntity implements Serializable {
                private String game;
                /**
                 * An int price, whereas PriceListEntity.price is a String; mixing the two requires
                 * parsing the string first.
                 */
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
     * strength, hero and honor start as "" so a fresh instance returns "" rather than null for
     * them, while img1 to img3 have no initializer and return null until set. The "" default only
     * lasts until a setter runs: setStrength(null), for example, stores null.
     */
    public class AuthInfoEntity implements Serializable {

        private String strength = "";
        private String hero = "";
        private String honor = "";
        private String img1;
        private String img2;
        private String img3;

        public String getHonor() {
            return honor;
        }

        public void setHonor(String honor) {
            this.honor = honor;
        }

        public String getStrength() {
            return strength;
        }

        public void setStrength(String strength) {
            this.strength = strength;
        }

        public String getHero() {
            return hero;
        }

        public void setHero(String hero) {
            this.hero = hero;
        }

        public String getImg1() {
            return img1;
        }

        public void setImg1(String img1) {
            this.img1 = img1;
        }

        public String getImg2() {
            return img2;
        }

        public void setImg2(String img2) {
            this.img2 = img2;
        }

        public String getImg3() {
            return img3;
        }

        public void setImg3(String img3) {
            this.img3 = img3;
        }
    }

    /**
     * All four fields start as "", so getters on a fresh entry return "" instead of null; price is
     * text here, so a value like "12" must be parsed before any arithmetic.
     */
    public class PriceListEntity implements Serializable{
        private String title = "";
        private String icon = "";
        private String price = "";
        private String data_id = "";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getData_id() {
            return data_id;
        }

        public void setData_id(String data_id) {
            this.data_id = data_id;
        }
    }
}
