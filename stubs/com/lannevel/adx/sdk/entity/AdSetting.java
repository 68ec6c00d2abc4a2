package com.lannevel.adx.sdk.entity;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the adx SDK's ad settings (outside code): the slots ("as"), each with its waterfall
 * ("wf") of layers ("so"), as an app is given them.
 */
public class AdSetting {
    public final Data data;

    public AdSetting(Data data) {
        this.data = data;
    }

    public static class Data {
        public final List<As> as;

        public Data(As... as) {
            this.as = Arrays.asList(as);
        }

        /** One slot: its id, whether its waterfall loads in bf mode, and how many ads it wants. */
        public static class As {
            public final String id;
            public final boolean bf;
            public final int wfReqCount;
            public final Wf wf;

            public As(String id, boolean bf, int wfReqCount, Wf wf) {
                this.id = id;
                this.bf = bf;
                this.wfReqCount = wfReqCount;
                this.wf = wf;
            }

            public static class Wf {
                public final List<So> so;

                public Wf(So... so) {
                    this.so = Arrays.asList(so);
                }

                /**
                 * One layer: its network (id), unit id (si), placement id (pi), sort (pos), valid
                 * time in ms (vt), cpm and rpm.
                 */
                public static class So {
                    private final String id;
                    private final String si;
                    private final String pi;
                    private final int pos;
                    private final long vt;
                    private final String cpm;
                    private final String rpm;

                    public So(String id, String si, String pi, int pos, long vt, String cpm, String rpm) {
                        this.id = id;
                        this.si = si;
                        this.pi = pi;
                        this.pos = pos;
                        this.vt = vt;
                        this.cpm = cpm;
                        this.rpm = rpm;
                    }

                    public String getId() {
                        return id;
                    }

                    public String getSi() {
                        return si;
                    }

                    public String getPi() {
                        return pi;
                    }

                    public int getPos() {
                        return pos;
                    }

                    public long getVt() {
                        return vt;
                    }

                    public String getCpm() {
                        return cpm;
                    }

                    public String getRpm() {
                        return rpm;
                    }
                }
            }
        }
    }
}
