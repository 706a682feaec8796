/*
 * Models another user's profile as one UserEntity. Its nested classes mirror the nested objects in
 * the sample: games, tags, per-game prices with online and unline variants, and a certification
 * block. Values go in through setters and come back out through getters; no method checks,
 * converts or combines them. UserEntity is a static nested class, but every type nested inside it
 * is a non-static inner class, so each of those objects is tied to an enclosing instance. Int
 * fields that are never set read 0, and string, list and object fields read null.
 */
package com.cyrelor.android.bean;

import java.util.List;

/**
 * 其他人资料
 */

public class OtherUserBaseBean {

    /**
     * user : {"dm_type":2,"game":[],"gender":"1",
     * "constellation":"金牛座","info":"","tags":[],"level":0,"avatar":"","follow":0,
     * "game_price":[{"game_name":"河蟹：2v2","game_id":17,"price":{"online":{"price":0,"game":"/局"},
     * "unline":{"price":0,"game":"/局"}}}]}
     */

    private UserEntity user;

    /**
     * The only top-level member. It stays null until set, so callers of getUser must check it
     * before reading profile fields.
     */
    public void setUser(UserEntity user) {
        this.user = user;
    }

    public UserEntity getUser() {
        return user;
    }

    /**
     * Static, so it can be created on its own with new OtherUserBaseBean.UserEntity(), unlike the
     * inner classes it contains.
     */
    public static class UserEntity {
        /**
         * dm_type : 2
         * uid :
         * game : []
         * address :
         * gender : 1
         * constellation : 金牛座
         * info :
         * tags : []
         * level : 0
         * grade :
         * nickname :
         * avatar :
         * follow : 0
         * game_price : [{"game_name":"河蟹：2v2","game_id":17,"price":{"online":{"price":0,"game":"/局"},"unline":{"price":0,"game":"/局"}}}]
         */

        private int dm_type;
        /**
         * follower and following appear in no sample above. Like follow, they are plain ints that
         * read 0 when never set.
         */
        private int follower;
        private int following;
        private int follow;
        private String uid;
        private String address;
        /**
         * Gender is an int here, so an unset value reads 0 and cannot be told apart from an
         * explicit 0.
         */
        private int gender;
        private String constellation;
        private int level;
        private String grade;
        private String birthday;
        private String nickname;
        private String avatar;
        /**
         * black is an int with no named constants, so the meaning of its values is left to the
         * code that reads it.
         */
        private int black;
        private String info;
        private String server;

        private String rongcloudtoken;
        /**
         * The three lists are stored and returned as the same objects, not copies, so changes made
         * through a getter alter this profile. Each defaults to null, which differs from the empty
         * lists shown in the sample.
         */
        private List<GameEntity> game;
        private List<TagsEntity> tags;
        private List<Game_priceEntity> game_price;
        /**
         * Certification groups cepeople, cecontent and cinfo. NearByBean.NearBy carries the same
         * three names as flat fields.
         */
        private Certification certification;


        public String getServer() {
            return server;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getRongcloudtoken() {
            return rongcloudtoken;
        }

        public void setRongcloudtoken(String rongcloudtoken) {
            this.rongcloudtoken = rongcloudtoken;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public int getBlack() {
            return black;
        }

        public void setBlack(int black) {
            this.black = black;
        }

        public int getFollower() {
            return follower;
        }

        public void setFollower(int follower) {
            this.follower = follower;
        }

        public int getFollowing() {
            return following;
        }

        public void setFollowing(int following) {
            this.following = following;
        }

        public void setDm_type(int dm_type) {
            this.dm_type = dm_type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setGame(List<GameEntity> game) {
            this.game = game;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setTags(List<TagsEntity> tags) {
            this.tags = tags;
        }


        public int getDm_type() {
            return dm_type;
        }

        public String getUid() {
            return uid;
        }

        public List<GameEntity> getGame() {
            return game;
        }

        public String getAddress() {
            return address;
        }

        public int getGender() {
            return gender;
        }

        public String getConstellation() {
            return constellation;
        }

        public int getLevel() {
            return level;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getFollow() {
            return follow;
        }

        public String getInfo() {
            return info;
        }

        public List<TagsEntity> getTags() {
            return tags;
        }

        public void setGame_price(List<Game_priceEntity> game_price) {
            this.game_price = game_price;
        }

        public List<Game_priceEntity> getGame_price() {
            return game_price;
        }

        public Certification getCertification() {
            return certification;
        }

        public void setCertification(Certification certification) {
            this.certification = certification;
        }

        /**
         * Inner class of UserEntity. Outside code creates one with user.new GameEntity(), where
         * user is an existing UserEntity.
         */
        public class GameEntity {
            private String game_logo;
            private String game_name;
            private int game_id;

            public void setGame_logo(String game_logo) {
                this.game_logo = game_logo;
            }

            public void setGame_name(String game_name) {
                this.game_name = game_name;
            }

            public void setGame_id(int game_id) {
                this.game_id = game_id;
            }

            public String getGame_logo() {
                return game_logo;
            }

            public String getGame_name() {
                return game_name;
            }

            public int getGame_id() {
                return game_id;
            }
        }

        public class TagsEntity {
            /**
             * name :
             * tagId :
             * num:
             */

            private String name;
            /**
             * tagId and num are ints, so unset values read 0, while name stays null.
             */
            private int tagId;
            private int num;

            public void setTagId(int tagId) {
                this.tagId = tagId;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getTagId() {
                return tagId;
            }

            public int getNum() {
                return num;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * Links one game, by its int id and its text name, to a price block.
         */
        public class Game_priceEntity {
            /**
             * game_name : 河蟹：2v2
             * game_id : 17
             * price : {"online":{"price":0,"game":"/局"},"unline":{"price":0,"game":"/局"}}
             */

            private String game_name;
            private int game_id;
            /**
             * Building a full price by hand needs the chain of enclosing objects. For example,
             * with gp a Game_priceEntity: price = gp.new PriceEntity(), then price.new
             * OnlineEntity().
             */
            private PriceEntity price;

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
             * Holds two variants, online and unline, each with an int price and a text game field.
             * Either is null when never set, so check it before calling getPrice.
             */
            public class PriceEntity {
                /**
                 * online : {"price":0,"game":"/局"}
                 * unline : {"price":0,"game":"/局"}
                 */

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

                public class UnlineEntity {
                    /**
                     * price : 0
                     * game : /局
                     */

                    private int price;
                    /**
                     * Price is a whole-number int with default 0, so an unset price and a price of
                     * 0 look the same, and a value such as 12.5 cannot be held.
                     */
                    private String game;

                    public void setPrice(int price) {
                        this.price = price;
                    }

                    public void setGame(String game) {
                        this.game = game;
                    }

                    public int getPrice() {
                        return price;
                    }

                    public String getGame() {
                        return game;
                    }
                }

                /**
                 * Same shape as UnlineEntity, but a separate type, so code handling both must read
                 * each one through its own getters.
                 */
                public class OnlineEntity {
                    /**
                     * price : 0
                     * game : /局
                     */

                    private int price;
                    private String game;

                    public void setPrice(int price) {
                        this.price = price;
                    }

                    public void setGame(String game) {
                        this.game = game;
                    }

                    public int getPrice() {
                        return price;
                    }

                    public String getGame() {
                        return game;
                    }
                }
            }
        }

        /**
         * Inner class of UserEntity like the others. All three of its fields are strings that stay
         * null until set.
         */
        public class Certification {
            private String cepeople;

            private String cecontent;
            private String cinfo;



            public String getCepeople() {
                return cepeople;
            }

            public void setCepeople(String cepeople) {
                this.cepeople = cepeople;
            }

            public String getCecontent() {
                return cecontent;
            }

            public void setCecontent(String cecontent) {
                this.cecontent = cecontent;
            }

            public String getCinfo() {
                return cinfo;
            }

            public void setCinfo(String cinfo) {
                this.cinfo = cinfo;
            }
        }
    }
}
