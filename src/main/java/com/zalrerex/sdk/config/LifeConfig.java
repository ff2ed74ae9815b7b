/*
 * Maps a configuration JSON document onto a tree of public-field holder classes that Gson fills by
 * reflection. The root holds a global switch block, tab content, and lists of ads, pop-ups and
 * goods. Each nested class mirrors one JSON object and has its own static objectFromData, so a
 * single fragment can be parsed without the whole document. JSON keys match field names except
 * where @SerializedName renames them. Keys with no matching field are ignored, and missing keys
 * leave ints at 0 and references at null.
 */
package com.zalrerex.sdk.config;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LifeConfig {

    /**
     * Null when the JSON has no global key, so callers must check it before reaching switchX.
     */
    public GlobalBean global;
    public ContentBean content;
    /**
     * Read only from the lowercase JSON key adlist, because the annotation replaces the field
     * name; a key spelled adList would be ignored.
     */
    @SerializedName("adlist")
    public List<AdItemBean> adList;
    /**
     * Filled from the JSON key popUp, whose entries use the top-level PopUpBean declared below,
     * not the same-named class nested in SwitchBean.
     */
    @SerializedName("popUp")
    public List<PopUpBean> popUps;
    public List<GoodsBean> goods;

    /**
     * Parses a complete config string. Gson returns null for null or empty input, and throws
     * JsonSyntaxException for malformed JSON or for a value of the wrong JSON type, so callers
     * must handle both cases.
     */
    public static LifeConfig objectFromData(String str) {

        return new Gson().fromJson(str, LifeConfig.class);
    }

    /**
     * Wraps only the switcher object; a fragment without that key yields a GlobalBean whose
     * switchX is null.
     */
    public static class GlobalBean {

        @SerializedName("switcher")
        public SwitchBean switchX;

        public static GlobalBean objectFromData(String str) {

            return new Gson().fromJson(str, GlobalBean.class);
        }

        /**
         * One field per feature block, each typed by its own class. A block absent from the JSON
         * leaves its field null rather than an object with enable 0, so callers need a null check
         * before reading enable.
         */
        public static class SwitchBean {

            public QuestionBean question;
            public ServiceBean service;
            public CountDownBean countDown;
            public Document document;
            public FocusBean focus;
            public NumberBean number;
            public IntroBean intro;
            public BannerBean banner;
            public MoreBean more;
            public EntranceTipsBean entranceTips;
            public RewardBean reward;
            public ChatTimeBean chatTime;
            public WarmupBean warmup;
            public MenuBean menu;
            public LikeBean like;
            public RedPackBean redPack;
            public InviteRankingBean inviteRanking;
            public AdBean ad;
            public BackgroundBean background;
            public PptbackgroundBean pptbackground;
            /**
             * Resolves to SwitchBean.StoreBean, declared below, not to the smaller StoreBean
             * nested in MoreBean.DataBean.
             */
            public StoreBean store;
            /**
             * Resolves to SwitchBean.PopUpBean, which shadows the top-level LifeConfig.PopUpBean
             * inside this class; the two have unrelated fields.
             */
            public PopUpBean popUp;
            public InvitationListBean invitationList;
            public FixedLinkBean fixedLink;

            /**
             * Parses just the switcher object on its own, for example the value of global.switcher
             * taken out of a larger document.
             */
            public static SwitchBean objectFromData(String str) {

                return new Gson().fromJson(str, SwitchBean.class);
            }

            public static class QuestionBean {

                /**
                 * A plain int, so a missing enable key and an explicit 0 both read as 0; the same
                 * holds for every enable field in this file.
                 */
                public int enable;
                public static QuestionBean objectFromData(String str) {

                    return new Gson().fromJson(str, QuestionBean.class);
                }
            }

            public static class ServiceBean {

                public int enable;
                public static ServiceBean objectFromData(String str) {

                    return new Gson().fromJson(str, ServiceBean.class);
                }
            }

            public static class CountDownBean {

                public int enable;
                public String name;
                public static CountDownBean objectFromData(String str) {

                    return new Gson().fromJson(str, CountDownBean.class);
                }
            }

            public static class Document {

                public int enable;

                public static Document objectFromData(String str) {

                    return new Gson().fromJson(str, Document.class);
                }
            }

            public static class FocusBean {

                public int enable;
                public String name;
                /**
                 * Resolves to FocusBean.DataBean. FocusBean, MoreBean, StoreBean and PopUpBean
                 * each declare their own DataBean, so this simple name means a different class in
                 * each of them.
                 */
                public DataBean data;

                public static FocusBean objectFromData(String str) {

                    return new Gson().fromJson(str, FocusBean.class);
                }

                public static class DataBean {

                    /**
                     * An int here, unlike the popUp objects elsewhere in this file, so in this
                     * block popUp must be a JSON number.
                     */
                    public int popUp;
                    public String url;

                    public static DataBean objectFromData(String str) {

                        return new Gson().fromJson(str, DataBean.class);
                    }
                }
            }

            public static class NumberBean {

                public int enable;
                public String name;
                /**
                 * Each sub-block can be null on its own even when NumberBean itself is present.
                 */
                public PopularityBean popularity;
                public AccumulationBean accumulation;

                public static NumberBean objectFromData(String str) {

                    return new Gson().fromJson(str, NumberBean.class);
                }

                public static class PopularityBean {

                    public int enable;
                    public int num;

                    public static PopularityBean objectFromData(String str) {

                        return new Gson().fromJson(str, PopularityBean.class);
                    }
                }

                public static class AccumulationBean {

                    public int enable;

                    public static AccumulationBean objectFromData(String str) {

                        return new Gson().fromJson(str, AccumulationBean.class);
                    }
                }
            }

            public static class IntroBean {

                public String name;
                public String url;
                /**
                 * Gson matches field names exactly as written, so the JSON key must be H5Url with
                 * this casing.
                 */
                public String H5Url;

                public static IntroBean objectFromData(String str) {

                    return new Gson().fromJson(str, IntroBean.class);
                }
            }

            public static class BannerBean {

                public int enable;
                public String name;
                /**
                 * Declared as List<?>, so Gson fills it with generic values: JSON objects become
                 * maps, numbers become Double and strings become String, and callers must cast
                 * each element.
                 */
                public List<?> data;

                public static BannerBean objectFromData(String str) {

                    return new Gson().fromJson(str, BannerBean.class);
                }
            }

            public static class MoreBean {

                public int enable;
                public String name;
                public DataBean data;

                public static MoreBean objectFromData(String str) {

                    return new Gson().fromJson(str, MoreBean.class);
                }

                public static class DataBean {

                    public int report;
                    public int info;
                    public int liveLine;
                    public int redPackRecord;
                    public int withdraw;
                    /**
                     * Resolves to the innermost MoreBean.DataBean.StoreBean, which has only enable
                     * and url, not to SwitchBean.StoreBean with name, type and data.
                     */
                    public StoreBean store;

                    public static DataBean objectFromData(String str) {

                        return new Gson().fromJson(str, DataBean.class);
                    }

                    public static class StoreBean {

                        public int enable;
                        public String url;

                        public static StoreBean objectFromData(String str) {

                            return new Gson().fromJson(str, StoreBean.class);
                        }
                    }
                }
            }

            public static class EntranceTipsBean {

                public int enable;
                public String name;
                public static EntranceTipsBean objectFromData(String str) {

                    return new Gson().fromJson(str, EntranceTipsBean.class);
                }
            }

            public static class RewardBean {

                public int enable;
                public String name;
                /**
                 * A String, while SwitchBean.StoreBean.type is an int; Gson still accepts a JSON
                 * number here and keeps it as text.
                 */
                public String type;

                public static RewardBean objectFromData(String str) {

                    return new Gson().fromJson(str, RewardBean.class);
                }
            }

            public static class ChatTimeBean {

                public int enable;
                public String name;

                public static ChatTimeBean objectFromData(String str) {

                    return new Gson().fromJson(str, ChatTimeBean.class);
                }
            }

            public static class WarmupBean {

                public int enable;
                public String videoId;
                public String fileName;

                public static WarmupBean objectFromData(String str) {

                    return new Gson().fromJson(str, WarmupBean.class);
                }
            }

            public static class MenuBean {

                public int enable;
                public String name;

                public static MenuBean objectFromData(String str) {

                    return new Gson().fromJson(str, MenuBean.class);
                }
            }

            public static class LikeBean {

                public int enable;
                public String name;

                public static LikeBean objectFromData(String str) {

                    return new Gson().fromJson(str, LikeBean.class);
                }
            }

            public static class RedPackBean {

                public int enable;
                public String name;
                public static RedPackBean objectFromData(String str) {

                    return new Gson().fromJson(str, RedPackBean.class);
                }
            }

            public static class InviteRankingBean {

                public int enable;
                public String name;

                public static InviteRankingBean objectFromData(String str) {

                    return new Gson().fromJson(str, InviteRankingBean.class);
                }
            }

            public static class AdBean {

                public int enable;

                public static AdBean objectFromData(String str) {

                    return new Gson().fromJson(str, AdBean.class);
                }
            }

            public static class BackgroundBean {

                public int enable;
                public String url;

                public static BackgroundBean objectFromData(String str) {

                    return new Gson().fromJson(str, BackgroundBean.class);
                }
            }

            public static class PptbackgroundBean {

                public int enable;
                public String url;

                public static PptbackgroundBean objectFromData(String str) {

                    return new Gson().fromJson(str, PptbackgroundBean.class);
                }
            }

            public static class StoreBean {

                public String name;
                /**
                 * An int, unlike the String type fields of RewardBean and FixedLinkBean, so a
                 * non-numeric JSON value here makes parsing throw.
                 */
                public int type;
                public int enable;
                public DataBean data;

                public static StoreBean objectFromData(String str) {

                    return new Gson().fromJson(str, StoreBean.class);
                }

                public static class DataBean {

                    public String url;
                    public String qrcode;

                    public static DataBean objectFromData(String str) {

                        return new Gson().fromJson(str, DataBean.class);
                    }
                }
            }

            public static class PopUpBean {

                public int enable;
                /**
                 * Resolves to PopUpBean.DataBean with name, image and title, unrelated to the
                 * DataBean classes of the other features.
                 */
                public DataBean data;

                public static PopUpBean objectFromData(String str) {

                    return new Gson().fromJson(str, PopUpBean.class);
                }

                public static class DataBean {

                    public String name;
                    public String image;
                    public String title;

                    public static DataBean objectFromData(String str) {

                        return new Gson().fromJson(str, DataBean.class);
                    }
                }
            }

            public static class InvitationListBean {

                public int enable;
                public String name;

                public static InvitationListBean objectFromData(String str) {

                    return new Gson().fromJson(str, InvitationListBean.class);
                }
            }

            /**
             * Has no enable field, so any enable key inside this block's JSON is ignored.
             */
            public static class FixedLinkBean {

                public String type;
                public String name;

                public static FixedLinkBean objectFromData(String str) {

                    return new Gson().fromJson(str, FixedLinkBean.class);
                }
            }
        }
    }

    /**
     * Holds only the tab list. The factory is declared before the field, which does not matter to
     * Gson because it matches by field name, not by declaration order.
     */
    public static class ContentBean {
        public static ContentBean objectFromData(String str) {

            return new Gson().fromJson(str, ContentBean.class);
        }

        /**
         * Null when the JSON lacks tabsData, and an empty list when it holds an empty array.
         */
        public List<TabDataBean> tabsData;
        public static class TabDataBean {

            public String type;
            public String name;
            public String title;
            public String content;
            public static TabDataBean objectFromData(String str) {
                return new Gson().fromJson(str, TabDataBean.class);
            }
        }
    }

    /**
     * Entry of the root popUp list, distinct from SwitchBean.PopUpBean. Times and counters are
     * ints, so a JSON number beyond int range makes parsing fail.
     */
    public static class PopUpBean {

        public String img;
        public String url;
        public int addTime;
        public int updateTime;
        public String title;
        public String uuid;
        public int type;
        public int status;
        /**
         * Matched literally, so the JSON key must be spelled pupUpType.
         */
        public int pupUpType;
        public int ttl;
        public int sort;
        public String img1;
        public int saveButton;
        public int duration;
        /**
         * A String, unlike addTime and updateTime, so this time is kept as text and not parsed.
         */
        public String pushTime;

        public static PopUpBean objectFromData(String str) {

            return new Gson().fromJson(str, PopUpBean.class);
        }
    }

    /**
     * One entry of the root adlist array; position is a nested object and can be null even when
     * the entry is present.
     */
    public static class AdItemBean {

        public String img;
        public String link;
        public String time;
        public int width;
        public int height;
        public int scale;
        public String name;
        public PositionBean position;

        public static AdItemBean objectFromData(String str) {

            return new Gson().fromJson(str, AdItemBean.class);
        }

        public static class PositionBean {

            public int left;
            public int top;

            public static PositionBean objectFromData(String str) {

                return new Gson().fromJson(str, PositionBean.class);
            }
        }
    }

    /**
     * Prices are Strings, so decimal amounts are kept as text and not parsed here. Numeric flags
     * such as pay and putaway read as 0 when absent.
     */
    public static class GoodsBean {

        public int pay;
        public int id;
        public String tab;
        public String url;
        public String originalPrice;
        public String price;
        /**
         * Matched literally, so the JSON key must be link_text.
         */
        public String link_text;
        public String qrcode;
        public int putaway;
        public String name;
        public String img;
        public int loading2;
        public int loading1;

        /**
         * Like every objectFromData in this file, it builds a new Gson on each call instead of
         * sharing one.
         */
        public static GoodsBean objectFromData(String str) {
            return new Gson().fromJson(str, GoodsBean.class);
        }
    }
}
