/*
 * Turns each heading, speed-level and timestamp sample into a dead-reckoned indoor BDLocation,
 * working entirely on the g instance given to the constructor. While a_3.n is set, the sample goes
 * to a_3.ad and to the mapversion calculator along with floor a_3.w. A result whose first element
 * is 0 supplies latitude res[2], longitude res[1], radius res[5], direction res[6] and speed
 * res[8]. The fix goes to U when U.c() is true, otherwise to access$8100 with code 21. d() runs
 * when access$7200 rejects it.
 */
package com.baidu.location.indoor;

import com.baidu.location.BDLocation;

import java.util.Date;

class i implements n.a {

    final g a_3;

    i(g locator) {
        this.a_3 = locator;
    }

    /**
     * Synchronized on this listener, so samples are handled one at a time; nothing is changed when
     * a_3.n is false.
     */
    @Override
    public synchronized void a(double heading, double headingNum,
                               double speedLevel, long timestamp) {
        if (!a_3.n) {
            return;
        }
        a_3.J = 0.4d;
        a_3.ad.a(heading, headingNum, speedLevel, timestamp);
        double[] res = com.baidu.location.indoor.mapversion.a.a.a(
                a_3.w,
                heading,
                headingNum,
                speedLevel);
        // A null result or a first element of -1 drops the sample; any other nonzero first element
        // also produces no fix.
        if (res == null || res[0] == -1.0d) {
            return;
        }
        if (res[0] == 0) {
            a_3.I = res[2];
            a_3.H = res[1];
            // M is emptied rather than trimmed once it holds more than 50 entries, so after the
            // add it holds 1 to 51.
            if (a_3.M.size() > 50) {
                a_3.M.clear();
            }
            a_3.M.add(a_3.new h(a_3.j.d(), heading, speedLevel, headingNum));
            a_3.u++;
            // Any exception while building or delivering the fix is swallowed, so the callback
            // never throws.
            try {
                BDLocation drLoc = new BDLocation();
                drLoc.setLocType(161);
                drLoc.setLatitude(res[2]);
                drLoc.setLongitude(res[1]);
                drLoc.setDirection((float) speedLevel);
                Date curDate = new Date();
                drLoc.setTime(a_3.b_3.format(curDate));
                drLoc.setFloor(a_3.w);
                drLoc.setBuildingID(a_3.x);
                drLoc.setBuildingName(a_3.z);
                drLoc.setParkAvailable(a_3.C);
                drLoc.setIndoorLocMode(true);
                if (a_3.T) {
                    drLoc.setRadius(8.0f);
                } else {
                    drLoc.setRadius(15.0f);
                }
                drLoc.setFusionLocInfo("res", res);
                drLoc.setRadius((float) res[5]);
                drLoc.setDirection((float) res[6]);
                drLoc.setSpeed((float) res[8]);
                drLoc.setNetworkLocationType("dr");
                // The delivered copy differs from drLoc only in its "dr2" tag; access$7200 checks
                // the "dr" original.
                BDLocation retLoc = new BDLocation(drLoc);
                retLoc.setNetworkLocationType("dr2");
                if (a_3.U != null && a_3.U.c()) {
                    a_3.U.a(retLoc);
                } else {
                    g.access$8100(a_3, retLoc, 21);
                }
                if (!com.baidu.location.indoor.g.e.access$7200(a_3.ad, drLoc,
                        res[5], "dr")) {
                    a_3.d();
                }
            } catch (Exception e) {
            }
        }
    }
}
