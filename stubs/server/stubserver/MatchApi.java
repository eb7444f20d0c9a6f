package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store.M;
import stubserver.StubServer.Api;
import stubserver.StubServer.Ctx;
import stubserver.StubServer.Fail;

/**
 * Part of the backend stand-in (stub server): analysis, live score and ranking codes (401, 6xx, 7xx), computed from the seed
 * matches (odds, goal and card events against the server's clock) and the history of results.
 */
class MatchApi {
	static void register(Map<String, Api> m) {
		m.put("401", MatchApi::ranking);
		m.put("601", MatchApi::list);
		m.put("602", MatchApi::analysis);
		m.put("701", MatchApi::scores);
		m.put("702", MatchApi::changes);
	}

	/** The match key: its issue day yyyyMMdd and its 3-digit line, e.g. 20150301001. */
	static String key(Store db, M m) {
		return db.day(m).replace("-", "") + m.no;
	}

	static long parseDay(String yyyyMMdd) {
		try {
			return new java.text.SimpleDateFormat("yyyyMMdd").parse(yyyyMMdd).getTime();
		} catch (java.text.ParseException e) {
			return 0;
		}
	}

	static List<M> byKickoff(Store db) {
		List<M> l = new ArrayList<M>(db.matches.values());
		l.sort((a, b) -> Long.compare(db.kickoff(a), db.kickoff(b)));
		return l;
	}

	// ---- 601 the day's matches ----
	static void list(Ctx c) {
		String day = c.str("date").isEmpty() ? Store.fmt("yyyyMMdd", c.db.now()) : c.str("date");
		boolean dg = c.str("passType").equals("DG");
		JsonArray a = new JsonArray();
		for (M m : byKickoff(c.db)) {
			if (m.nj || !key(c.db, m).startsWith(day) || dg && (m.pp || c.db.state(m) != 0))
				continue;
			JsonObject o = new JsonObject();
			o.addProperty("mk", key(c.db, m));
			o.addProperty("mt", Store.fmt("MM月dd日 HH:mm", c.db.kickoff(m)));
			o.addProperty("mwk", TipApi.week(c, m));
			o.add("h5", StubServer.G.toJsonTree(java.util.Arrays.copyOf(wdl(c.db, form(c.db, m.h, 0, 5, c.db.kickoff(m)), m.h), 3)));
			o.add("g5", StubServer.G.toJsonTree(java.util.Arrays.copyOf(wdl(c.db, form(c.db, m.g, 0, 5, c.db.kickoff(m)), m.g), 3)));
			o.addProperty("hid", "" + m.h);
			o.addProperty("gid", "" + m.g);
			o.addProperty("hn", c.db.teamName(m.h));
			o.addProperty("gn", c.db.teamName(m.g));
			o.addProperty("sc", c.db.leagues.get(m.lg).c);
			o.addProperty("sn", c.db.leagues.get(m.lg).n);
			o.addProperty("maxSP", Math.max(m.sp[0], Math.max(m.sp[1], m.sp[2])));
			a.add(o);
		}
		c.put("match", a);
		c.put("matchDate", day);
	}

	// ---- results history: seed history rows and the seed matches finished by then ----
	/** Results [time, league, home, guest, hs, gs] before the time, newest first. */
	static List<long[]> results(Store db, long before) {
		List<long[]> l = new ArrayList<long[]>();
		for (int[] h : db.seed.history)
			l.add(new long[] { db.t0 + h[0] * 86400000L, h[1], h[2], h[3], h[4], h[5] });
		for (M m : db.matches.values())
			if (db.done(m))
				l.add(new long[] { db.kickoff(m), m.lg, m.h, m.g, db.goals(m, 0), db.goals(m, 1) });
		l.removeIf(r -> r[0] >= before);
		l.sort((a, b) -> Long.compare(b[0], a[0]));
		return l;
	}

	/** The team's last max results (against vs only when vs > 0). */
	static List<long[]> form(Store db, int team, int vs, int max, long before) {
		List<long[]> l = new ArrayList<long[]>();
		for (long[] r : results(db, before))
			if ((r[2] == team || r[3] == team) && (vs == 0 || r[2] == vs || r[3] == vs) && l.size() < max)
				l.add(r);
		return l;
	}

	/** [won, drawn, lost, goals for, goals against] of the team over the results. */
	static int[] wdl(Store db, List<long[]> rs, int team) {
		int[] s = new int[5];
		for (long[] r : rs) {
			long f = r[2] == team ? r[4] : r[5], x = r[2] == team ? r[5] : r[4];
			s[f > x ? 0 : f == x ? 1 : 2]++;
			s[3] += f;
			s[4] += x;
		}
		return s;
	}

	static JsonObject his(int[] s) {
		JsonObject o = new JsonObject();
		o.addProperty("win", s[0]);
		o.addProperty("draw", s[1]);
		o.addProperty("lose", s[2]);
		o.addProperty("goal", s[3]);
		o.addProperty("loseGoal", s[4]);
		return o;
	}

	static int pct(int part, int all) {
		return all == 0 ? 0 : (int) Math.round(100.0 * part / all);
	}

	static JsonArray strs(Object... v) {
		JsonArray a = new JsonArray();
		for (Object x : v)
			a.add(String.valueOf(x));
		return a;
	}

	/** The league table position and points of the team from the league's results. */
	static int[] table(Store db, M m, int team) {
		Map<Long, Integer> pts = new java.util.HashMap<Long, Integer>();
		for (long[] r : results(db, db.kickoff(m)))
			if (r[1] == m.lg) {
				int d = Long.compare(r[4], r[5]);
				pts.merge(r[2], d > 0 ? 3 : d == 0 ? 1 : 0, Integer::sum);
				pts.merge(r[3], d < 0 ? 3 : d == 0 ? 1 : 0, Integer::sum);
			}
		int mine = pts.getOrDefault((long) team, 0), pos = 1;
		for (int p : pts.values())
			if (p > mine)
				pos++;
		return new int[] { pos, mine };
	}

	// ---- 602 the match analysis ----
	static void analysis(Ctx c) {
		String key = c.str("matchKey") + String.format("%03d", c.num("lineId", 0));
		M m = null;
		for (M x : c.db.matches.values())
			if (!x.nj && key(c.db, x).equals(key))
				m = x;
		if (m == null)
			throw new Fail(999, "没有这场比赛的分析");
		Store db = c.db;
		long ko = db.kickoff(m);
		JsonObject o = new JsonObject();
		o.addProperty("matchKey", key);
		o.addProperty("openComment", !m.pp);
		o.addProperty("homeName", db.teamName(m.h));
		o.addProperty("guestName", db.teamName(m.g));
		o.addProperty("homeImg", m.h + ".jpg");
		o.addProperty("guestImg", m.g + ".jpg");
		double[] eu = avg(m.eu, 3);
		double inv = 1 / eu[0] + 1 / eu[1] + 1 / eu[2];
		int pw = (int) Math.round(100 / eu[0] / inv), pd = (int) Math.round(100 / eu[1] / inv), pl = 100 - pw - pd;
		o.add("capacityGL", strs(pw, pl));
		int[] h10 = wdl(db, form(db, m.h, 0, 10, ko), m.h), g10 = wdl(db, form(db, m.g, 0, 10, ko), m.g);
		List<long[]> cross = form(db, m.h, m.g, 10, ko);
		int[] hx = wdl(db, cross, m.h), gx = wdl(db, cross, m.g);
		int[] ht = table(db, m, m.h), gt = table(db, m, m.g);
		List<long[]> hl = new ArrayList<long[]>(), gl = new ArrayList<long[]>();
		for (long[] r : results(db, ko))
			if (r[1] == m.lg) {
				if (r[2] == m.h || r[3] == m.h)
					hl.add(r);
				if (r[2] == m.g || r[3] == m.g)
					gl.add(r);
			}
		int[] hr = wdl(db, hl, m.h), gr = wdl(db, gl, m.g);
		o.add("homeTenHisResult", his(h10));
		o.add("guestTenHisResult", his(g10));
		o.add("tenHisGL", strs(pct(h10[0], h10[0] + h10[1] + h10[2]), pct(g10[0], g10[0] + g10[1] + g10[2]),
				h10[0] * 3 + h10[1], g10[0] * 3 + g10[1]));
		o.add("homeCrossHisResult", his(hx));
		o.add("guestCrossHisResult", his(gx));
		int xs = pct(hx[0] * 3 + hx[1], hx[0] * 3 + hx[1] + gx[0] * 3 + gx[1]);
		o.add("crossGL", strs(pct(hx[0], cross.size()), pct(gx[0], cross.size()), cross.isEmpty() ? 50 : xs,
				cross.isEmpty() ? 50 : 100 - xs));
		o.add("homeRankHisResult", his(hr));
		o.add("guestRankHisResult", his(gr));
		int rs = pct(ht[1], ht[1] + gt[1]);
		o.add("rankHisGL", strs(pct(hr[0], hl.size()), pct(gr[0], gl.size()), ht[1] + gt[1] == 0 ? 50 : rs,
				ht[1] + gt[1] == 0 ? 50 : 100 - rs));
		double[] as = avg(m.as, 3);
		String lg = db.leagues.get(m.lg).n;
		o.add("homeTips", tips(strs("近10场" + h10[0] + "胜" + h10[1] + "平" + h10[2] + "负，进" + h10[3] + "球失" + h10[4] + "球",
				lg + "排名第" + ht[0] + "，积" + ht[1] + "分"),
				strs("欧赔即时主胜" + Store.num(eu[0]) + "，初盘" + Store.num(avg(m.eu, 0)[0]),
						"亚盘即时" + Store.pk(as[0]) + "，主队水位" + Store.num(as[1])),
				strs("近" + cross.size() + "次交锋" + hx[0] + "胜" + hx[1] + "平" + hx[2] + "负")));
		o.add("guestTips", tips(strs("近10场" + g10[0] + "胜" + g10[1] + "平" + g10[2] + "负，进" + g10[3] + "球失" + g10[4] + "球",
				lg + "排名第" + gt[0] + "，积" + gt[1] + "分"),
				strs("欧赔即时客胜" + Store.num(eu[2]) + "，初盘" + Store.num(avg(m.eu, 0)[2]),
						"亚盘即时客队水位" + Store.num(as[2])),
				strs("近" + cross.size() + "次交锋" + gx[0] + "胜" + gx[1] + "平" + gx[2] + "负")));
		o.add("ouOdd", odd(odds(eu[0]), odds(eu[1]), odds(eu[2]), pw, pd, pl));
		int ph = (int) Math.round(100 * (1 + as[2]) / (2 + as[1] + as[2]));
		o.add("yaOdd", odd(odds(as[1]), Store.pk(as[0]), odds(as[2]), ph, 0, 100 - ph));
		int po = (int) Math.round(100 * (1 + as[1]) / (2 + as[1] + as[2]));
		o.add("dxOdd", odd(odds(as[2]), Store.num(m.dx), odds(as[1]), po, 0, 100 - po));
		o.add("standardCurveRegionList", curve(c, m, m.eu, false));
		o.add("asiaCurveRegionRegionList", curve(c, m, m.as, true));
		c.put("detail", o);
	}

	/** The average over the books of the initial (from 0) or current (from 3) triple. */
	static double[] avg(double[][] books, int from) {
		double[] r = new double[3];
		for (double[] b : books)
			for (int i = 0; i < 3; i++)
				r[i] += b[from + i] / books.length;
		for (int i = 0; i < 3; i++)
			r[i] = Store.round(r[i]);
		return r;
	}

	static String odds(double v) {
		return String.format("%.2f", v);
	}

	static JsonObject tips(JsonArray cap, JsonArray data, JsonArray ex) {
		JsonObject o = new JsonObject();
		o.add("capabilityAnalysis", cap);
		o.add("dataAnalysis", data);
		o.add("exchangeData", ex);
		return o;
	}

	static JsonObject odd(String w, String d, String l, int wg, int dg, int lg) {
		JsonObject o = new JsonObject();
		o.addProperty("win", w);
		o.addProperty("draw", d);
		o.addProperty("lose", l);
		o.addProperty("winGl", "" + wg);
		o.addProperty("drawGl", "" + dg);
		o.addProperty("loseGl", "" + lg);
		o.addProperty("winLen", "" + wg);
		o.addProperty("drawLen", "" + dg);
		o.addProperty("loseLen", "" + lg);
		return o;
	}

	/**
	 * Per book: [name, then 4 stages (初盘, 6 h before, 2 h before, 即时) x 3]; a stage not yet reached
	 * is "-", the stages between move from the initial to the current line. Asian rows: home
	 * water, handicap, guest water.
	 */
	static JsonArray curve(Ctx c, M m, double[][] books, boolean asia) {
		JsonArray a = new JsonArray();
		long left = c.db.kickoff(m) - c.db.now();
		double[] at = { 0, 0.5, 0.8, 1 };
		boolean[] reached = { true, left <= 6 * 3600000L, left <= 2 * 3600000L, true };
		for (int b = 0; b < books.length; b++) {
			String[] r = new String[13];
			r[0] = c.db.seed.books[b];
			double[] x = books[b];
			for (int s = 0; s < 4; s++)
				for (int i = 0; i < 3; i++) {
					double v = x[i] + (x[3 + i] - x[i]) * at[s];
					if (asia && i == 0) // the handicap moves in quarter steps
						v = at[s] < 0.5 ? x[0] : x[3];
					r[1 + s * 3 + (asia ? (i == 0 ? 1 : i == 1 ? 0 : 2) : i)] = !reached[s] ? "-" : asia && i == 0 ? Store.num(v) : odds(v);
				}
			a.add(StubServer.G.toJsonTree(r));
		}
		return a;
	}

	// ---- 701/702 live scores ----
	/** The matches within 36 hours of now; matchType=jcKey: the lottery ones. */
	static List<M> scoreMatches(Ctx c) {
		List<M> l = new ArrayList<M>();
		boolean jc = c.str("matchType").equals("jcKey");
		for (M m : byKickoff(c.db))
			if (Math.abs(c.db.kickoff(m) - c.db.now()) <= 36 * 3600000L && !(jc && m.nj))
				l.add(m);
		return l;
	}

	static final int[] STATUS = { 0, 1, 2, 3, -1, -14 };
	static final String[] LABEL = { "未开赛", "", "中场", "", "完场", "延期" };

	static String gameTime(Store db, M m) {
		int s = db.state(m);
		return s == 1 || s == 3 ? "" + db.minute(m) : LABEL[s];
	}

	/** model/Score's row of 21 strings. */
	static JsonArray row(Ctx c, M m) {
		Store db = c.db;
		int s = db.state(m), mi = db.minute(m);
		boolean on = s > 0 && s < 5;
		return strs(m.id, key(db, m), db.leagues.get(m.lg).n, db.leagues.get(m.lg).c, Store.fmt("HH:mm", db.kickoff(m)),
				db.teamName(m.h), db.teamName(m.g), Store.fmt("yyyy-MM-dd HH:mm:ss", db.kickoff(m)),
				on ? db.goals(m, 0) : "", on ? db.goals(m, 1) : "", on ? db.count(m, 0, 0, Math.min(45, mi)) : "",
				on ? db.count(m, 1, 0, Math.min(45, mi)) : "", gameTime(db, m), db.count(m, 0, 1, mi), db.count(m, 1, 1, mi),
				db.count(m, 0, 2, mi), db.count(m, 1, 2, mi), m.id, STATUS[s], m.h, m.g);
	}

	static void scores(Ctx c) {
		JsonArray unEnd = new JsonArray(), end = new JsonArray(), delay = new JsonArray(), cur = new JsonArray(),
				unBegin = new JsonArray();
		List<M> l = scoreMatches(c);
		for (M m : l) {
			int s = c.db.state(m);
			JsonArray r = row(c, m);
			(s == 4 ? end : s == 5 ? delay : unEnd).add(r);
			if (s > 0 && s < 4)
				cur.add(r);
			if (s == 0)
				unBegin.add(r);
		}
		JsonObject o = new JsonObject();
		o.add("unEndMatchList", unEnd);
		o.add("endMatchList", end);
		o.add("delayMatchList", delay);
		o.add("currentMatchList", cur);
		o.add("unBeginMatchList", unBegin);
		o.addProperty("matchListSize", l.size());
		c.put("dto", o);
	}

	/** 702: the running matches and those finished within 10 minutes: [id, hs, gs, hhs, ghs, hRed, gRed, hYel, gYel, status, minute]. */
	static void changes(Ctx c) {
		JsonArray a = new JsonArray();
		for (M m : scoreMatches(c)) {
			int s = c.db.state(m), mi = c.db.minute(m);
			if (s > 0 && s < 4 || s == 4 && c.db.now() - c.db.kickoff(m) < 115 * 60000L)
				a.add(strs(m.id, c.db.goals(m, 0), c.db.goals(m, 1), c.db.count(m, 0, 0, Math.min(45, mi)),
						c.db.count(m, 1, 0, Math.min(45, mi)), c.db.count(m, 0, 2, mi), c.db.count(m, 1, 2, mi),
						c.db.count(m, 0, 1, mi), c.db.count(m, 1, 1, mi), STATUS[s], gameTime(c.db, m)));
		}
		c.put("change", a);
	}

	// ---- 401 rankings ----
	/**
	 * {"seven": "..", "month": ".."}: each a JSON text with escaped quotes (RankingActivity's format)
	 * of rows [uid, name, fans, won points, hit rate, sheets, hits, pushes], best won points first,
	 * from the experts' sheets of pst (8 亚盘, else 单关) settled in the last 7 / 30 days.
	 */
	static void ranking(Ctx c) {
		int pt = c.num("pst", 8) == 8 ? 8 : 1;
		for (int days : new int[] { 7, 30 }) {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Store.U u : c.db.users.values())
				if (u.ex) {
					JsonObject g = TipApi.grade(c, u.id, pt);
					if (g.get("totalNums" + days).getAsInt() > 0) {
						g.addProperty("name", u.n);
						rows.add(g);
					}
				}
			rows.sort((a, b) -> Double.compare(b.get("totalPrize" + days).getAsDouble(), a.get("totalPrize" + days).getAsDouble()));
			JsonArray t = new JsonArray();
			for (JsonObject g : rows) {
				int id = g.get("id").getAsInt();
				t.add(strs(id, g.get("name").getAsString(), c.db.fans(id), g.get("totalPrize" + days).getAsString(),
						g.get("winLv" + days).getAsString(), g.get("totalNums" + days).getAsString(),
						g.get("totalWonNums" + days).getAsString(), g.get("totalZouNums" + days).getAsString()));
			}
			c.put(days == 7 ? "seven" : "month", t.toString().replace("\"", "\\\""));
		}
	}
}
