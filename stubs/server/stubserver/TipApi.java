/*
 * Registers the handlers for the tip-sheet codes and builds each answer from the Store: sheet
 * lists are sorted newest first and paged through Ctx.page, and each row adds the expert's name,
 * stars and last-five record from Store.record. Opening a paid sheet with 302 that the user cannot
 * read yet charges its price and records the purchase in bought, so canRead lets later requests
 * through without charging again. Comments sit in one flat list and come back as trees by matching
 * parentId, and a new one must carry the key of a match not flagged nj. The expert page counts
 * hits, pushes and payout per period from kj and settledAt.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store.Cmt;
import stubserver.Store.M;
import stubserver.Store.News;
import stubserver.Store.Pick;
import stubserver.Store.Sheet;
import stubserver.Store.Slide;
import stubserver.Store.U;
import stubserver.StubServer.Api;
import stubserver.StubServer.Ctx;
import stubserver.StubServer.Fail;

/**
 * Part of the backend stand-in (stub server): home feed, news, tip sheets, comments and the expert
 * page (101, 102, 3xx, 402, 501).
 */
class TipApi {
	static void register(Map<String, Api> m) {
		m.put("101", TipApi::home);
		m.put("102", c -> { // the newest version: none newer than the app
			JsonObject o = new JsonObject();
			o.addProperty("version", 0);
			o.addProperty("viewVersion", "");
			o.addProperty("path", "");
			c.put("result", o);
		});
		m.put("501", TipApi::news);
		m.put("301", TipApi::list);
		m.put("309", TipApi::list);
		m.put("302", TipApi::detail);
		m.put("303", TipApi::mine);
		m.put("304", c -> {
			Sheet s = c.db.sheet(c.num("recommendId", 0));
			if (s == null || !c.db.canRead(c.userOrNull(), s))
				throw new Fail(105, "需要购买");
		});
		m.put("305", TipApi::comments);
		m.put("306", TipApi::like);
		m.put("307", TipApi::save);
		m.put("308", TipApi::matches);
		m.put("402", TipApi::expert);
	}

	static void home(Ctx c) {
		JsonArray slides = new JsonArray();
		for (Slide s : c.db.seed.slides) {
			JsonObject o = StubServer.G.toJsonTree(s).getAsJsonObject();
			String url = s.url.replace("{host}", "http://127.0.0.1:" + c.db.port);
			java.util.regex.Matcher k = java.util.regex.Pattern.compile("\\{key:(\\d+)}").matcher(url);
			if (k.find())
				url = url.replace(k.group(), MatchApi.key(c.db, c.db.matchOf(Integer.parseInt(k.group(1)))));
			o.addProperty("url", url);
			slides.add(o);
		}
		c.put("slideImg", slides);
		c.put("infoImg", new JsonArray());
		c.put("ypRecommend", group(c, 8, true));
		c.put("sfRecommend", group(c, 1, true));
		c.put("ypFreeRecommend", group(c, 8, false));
		c.put("sfFreeRecommend", group(c, 1, false));
	}

	/** The three newest sheets of a kind from the 稳盈 list (k 4) or the free one (k 3): {id,qb,ti,c,un,ud,w5,u5,ns}. */
	static JsonArray group(Ctx c, int pt, boolean paid) {
		JsonArray a = new JsonArray();
		for (Sheet s : sorted(c))
			if (s.pt == pt && s.k == (paid ? 4 : 3) && a.size() < 3) {
				JsonObject o = brief(c, s);
				o.remove("rc");
				a.add(o);
			}
		return a;
	}

	static List<Sheet> sorted(Ctx c) {
		List<Sheet> l = new ArrayList<Sheet>(c.db.sheets);
		l.sort((a, b) -> Long.compare(c.db.time(b), c.db.time(a)));
		return l;
	}

	/** A sheet as a list row (model/RecommendList): id, qb, ti, c (its matches), rc, pt, rt, ud, un, ns, w5, u5, b. */
	static JsonObject brief(Ctx c, Sheet s) {
		JsonObject o = new JsonObject();
		o.addProperty("id", s.id);
		o.addProperty("qb", s.qb);
		o.addProperty("ti", s.ti);
		StringBuilder ms = new StringBuilder();
		JsonArray b = new JsonArray();
		for (Pick p : s.p) {
			M m = c.db.matchOf(p.m);
			String one = week(c, m) + " " + c.db.teamName(m.h) + " VS " + c.db.teamName(m.g);
			ms.append(ms.length() > 0 ? "；" : "").append(one);
			b.add(one);
		}
		o.addProperty("c", ms.toString());
		o.addProperty("rc", s.c);
		o.addProperty("pt", s.pt == 8 ? "亚盘" : "单关");
		o.addProperty("rt", Store.fmt("MM-dd HH:mm", c.db.time(s)));
		o.addProperty("ud", s.u);
		o.addProperty("un", c.db.user(s.u).n);
		o.addProperty("ns", c.db.stars(s.u));
		int[] r5 = c.db.record(s.u, 0, 0, 5);
		o.addProperty("u5", r5[0]);
		o.addProperty("w5", r5[1]);
		o.add("b", b);
		return o;
	}

	/** 周三001 */
	static String week(Ctx c, M m) {
		java.util.Calendar k = java.util.Calendar.getInstance();
		k.setTimeInMillis(c.db.t0 + m.d * 86400000L);
		return "周" + "日一二三四五六".charAt(k.get(java.util.Calendar.DAY_OF_WEEK) - 1) + m.no;
	}

	static void news(Ctx c) {
		long id = c.num("newsId", 0);
		for (News n : c.db.seed.news)
			if (n.id == id) {
				JsonObject o = new JsonObject();
				o.addProperty("id", n.id);
				o.addProperty("title", n.ti);
				o.addProperty("content", n.c);
				o.addProperty("createTime", c.db.t0 + n.t * 60000L);
				c.put("news", o);
				return;
			}
		throw new Fail(999, "该资讯不存在");
	}

	/** 301/309: newest first, 5 a page; rt "" all, 2 paid, 3 free, 4/5 that list; pt 1 单关 / 8 亚盘; matchId one match. */
	static void list(Ctx c) {
		String rt = c.str("rt");
		int pt = c.num("pt", 0), mid = c.num("matchId", 0);
		List<Sheet> l = new ArrayList<Sheet>();
		for (Sheet s : sorted(c)) {
			boolean on = mid == 0;
			for (Pick p : s.p)
				on |= p.m == mid;
			if (on && (pt == 0 || s.pt == pt) && (rt.isEmpty() || rt.equals("2") && s.qb > 0 || rt.equals("" + s.k)))
				l.add(s);
		}
		JsonArray a = new JsonArray();
		for (Sheet s : c.page(l, 5))
			a.add(brief(c, s));
		c.put("recommend", a);
	}

	static void detail(Ctx c) {
		Sheet s = c.db.sheet(c.num("recommendId", 0));
		if (s == null)
			throw new Fail(999, "推荐单不存在");
		U u = c.userOrNull();
		if (!c.db.canRead(u, s)) {
			if (u == null)
				throw new Fail(101, "请先登录");
			if (u.money < s.qb)
				throw new Fail(102, "你的余额不足，请先充值");
			c.db.addMoney(u, -s.qb, "购买推荐单：" + s.ti);
			c.db.bought.put(u.id + ":" + s.id, c.db.now());
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", s.id);
		o.addProperty("ct", Store.fmt("yyyy-MM-dd HH:mm", c.db.time(s)));
		o.addProperty("pt", s.pt == 8 ? "YP" : "DG");
		o.addProperty("ti", s.ti);
		o.addProperty("c", s.c);
		o.addProperty("kj", c.db.kj(s));
		o.addProperty("ud", s.u);
		o.addProperty("un", c.db.user(s.u).n);
		o.addProperty("ns", c.db.stars(s.u));
		int[] r5 = c.db.record(s.u, 0, 0, 5), r7 = c.db.record(s.u, 0, c.db.now() - 7 * 86400000L, 1000);
		o.addProperty("u5", r5[0]);
		o.addProperty("w5", r5[1]);
		o.addProperty("u7", r7[0]);
		o.addProperty("w7", r7[1]);
		JsonArray b = new JsonArray();
		for (Pick p : s.p)
			b.add(bet(c, s, p));
		o.add("b", b);
		c.put("recommend", o);
	}

	/** One match of a sheet (DetailDto.BetMatchDto): options with the picked flags, ki the outcome. */
	static JsonObject bet(Ctx c, Sheet s, Pick p) {
		M m = c.db.matchOf(p.m);
		JsonObject o = new JsonObject();
		o.addProperty("mid", m.id);
		o.addProperty("mk", MatchApi.key(c.db, m));
		o.addProperty("mt", Store.fmt("MM-dd HH:mm", c.db.kickoff(m)));
		o.addProperty("mwk", week(c, m));
		o.addProperty("sn", c.db.leagues.get(m.lg).n);
		o.addProperty("hid", "" + m.h);
		o.addProperty("gid", "" + m.g);
		o.addProperty("hn", c.db.teamName(m.h));
		o.addProperty("gn", c.db.teamName(m.g));
		String score = c.db.state(m) == 0 || m.pp ? "" : c.db.goals(m, 0) + ":" + c.db.goals(m, 1);
		o.addProperty("sc", score);
		o.addProperty("bf", score);
		String[] opt;
		if (s.pt == 8)
			opt = new String[] { "主 " + m.as[0][4], Store.pk(c.db.pankou(m)), "客 " + m.as[0][5] };
		else {
			double[] sp = p.r == 1 ? m.rsp : m.sp;
			opt = new String[] { "胜 " + sp[0], "平 " + sp[1], "负 " + sp[2] };
		}
		JsonArray b = new JsonArray();
		for (String x : opt)
			b.add(x);
		for (int i = 0; i < 3; i++) {
			boolean on = false;
			for (int x : p.s)
				on |= x == i;
			b.add("" + on);
		}
		if (p.r == 1) {
			b.add((m.rq > 0 ? "+" : "") + m.rq);
			o.add("b2", b);
			o.add("b", null);
		} else {
			o.add("b", b);
			o.add("b2", null);
		}
		int ki = c.db.ki(s, p);
		o.addProperty("ki", ki);
		o.addProperty("ki2", ki);
		return o;
	}

	/** 303: the logged-in expert's sheets {"0": [id, uid, title, price, result, time], ..}. */
	static void mine(Ctx c) {
		U u = c.user();
		JsonObject o = new JsonObject();
		int i = 0;
		for (Sheet s : c.page(c.db.sheetsOf(u.id, 0), 10)) {
			JsonArray a = new JsonArray();
			for (String v : new String[] { "" + s.id, "" + u.id, s.ti, "" + s.qb, c.db.kj(s),
					Store.fmt("yyyy-MM-dd HH:mm:ss", c.db.time(s)) + ".0" })
				a.add(v);
			o.add("" + i++, a);
		}
		c.put("recommend", o);
	}

	// ---- comments ----
	/** 20150301-001 */
	static String ckey(Ctx c, M m) {
		String k = MatchApi.key(c.db, m);
		return k.substring(0, 8) + "-" + k.substring(8);
	}

	static JsonObject cmt(Ctx c, Cmt x) {
		JsonObject o = new JsonObject();
		o.addProperty("id", x.id);
		o.addProperty("userId", x.u);
		o.addProperty("userName", c.db.user(x.u).n);
		o.addProperty("createTime", x.time);
		o.addProperty("agreeCount", x.likes.size());
		o.addProperty("content", x.c);
		o.addProperty("parentId", x.pid);
		o.addProperty("replyName", x.rn);
		o.addProperty("matchKey", x.mk);
		return o;
	}

	static void comments(Ctx c) {
		String mk = c.str("matchKey");
		List<Cmt> top = new ArrayList<Cmt>();
		for (Cmt x : c.db.comments)
			if (x.mk.equals(mk) && x.pid == 0)
				top.add(x);
		top.sort((a, b) -> Long.compare(b.time, a.time));
		JsonArray a = new JsonArray();
		for (Cmt x : c.page(top, 10))
			a.add(tree(c, x));
		c.put("comment", a);
	}

	/** The comment with its replies (each with theirs) in replyList, oldest first. */
	static JsonObject tree(Ctx c, Cmt x) {
		JsonObject o = cmt(c, x);
		JsonArray r = new JsonArray();
		for (Cmt y : c.db.comments)
			if (y.pid == x.id)
				r.add(tree(c, y));
		o.addProperty("replyCount", r.size());
		o.add("replyList", r);
		return o;
	}

	static Cmt byId(Ctx c, long id) {
		for (Cmt x : c.db.comments)
			if (x.id == id)
				return x;
		return null;
	}

	static void like(Ctx c) {
		Cmt x = byId(c, c.num("commentId", 0));
		U u = c.userOrNull();
		int uid = u != null ? u.id : c.num("userId", 0);
		if (c.db.user(uid) == null)
			throw new Fail(101, "请先登录");
		if (x == null)
			throw new Fail(999, "评论不存在");
		if (x.u == uid)
			throw new Fail(999, "不能赞自己的评论");
		if (!x.likes.add(uid))
			throw new Fail(999, "你已经赞过了");
		c.put("agreeCount", x.likes.size());
	}

	static void save(Ctx c) {
		U u = c.user();
		JsonObject o;
		try {
			o = StubServer.G.fromJson(c.str("requestDto"), JsonObject.class);
		} catch (RuntimeException e) {
			o = null;
		}
		if (o == null)
			throw new Fail(999, "评论内容不能为空");
		String text = UserApi.field(o, "content"), mk = UserApi.field(o, "matchKey");
		if (text.isEmpty())
			throw new Fail(999, "评论内容不能为空");
		Cmt x = new Cmt();
		String pid = UserApi.field(o, "parentId");
		x.pid = pid.isEmpty() ? 0 : (int) Double.parseDouble(pid);
		if (x.pid != 0) {
			Cmt p = byId(c, x.pid);
			if (p == null)
				throw new Fail(999, "评论不存在");
			mk = p.mk;
			x.rn = c.db.user(p.u).n;
		}
		boolean known = false;
		for (M m : c.db.matches.values())
			known |= !m.nj && ckey(c, m).equals(mk);
		if (!known)
			throw new Fail(999, "没有对应的比赛");
		x.id = c.db.nextCmt++;
		x.u = u.id;
		x.c = text;
		x.mk = mk;
		x.time = c.db.now();
		c.db.comments.add(x);
		c.put("success", true);
		c.put("comment", cmt(c, x));
	}

	/** 308: the asked day's card (yyyyMMdd), its numbered matches in number order, as the filter dialog numbers its rows. */
	static void matches(Ctx c) {
		String day = c.str("date");
		List<M> l = new ArrayList<M>();
		for (M m : c.db.seed.matches)
			if (!m.nj && MatchApi.key(c.db, m).startsWith(day))
				l.add(m);
		l.sort((a, b) -> a.no.compareTo(b.no));
		JsonArray a = new JsonArray();
		for (M m : l) {
			JsonObject o = new JsonObject();
			o.addProperty("id", m.id);
			o.addProperty("homeName", c.db.teamName(m.h));
			o.addProperty("guestName", c.db.teamName(m.g));
			o.addProperty("matchDate", Store.fmt("MM-dd HH:mm", c.db.kickoff(m)));
			o.addProperty("gameColor", c.db.leagues.get(m.lg).c);
			o.addProperty("gameName", c.db.leagues.get(m.lg).n);
			o.addProperty("handicap", m.rq);
			a.add(o);
		}
		c.put("match", a);
		c.put("date", MatchApi.parseDay(day));
	}

	/** 402: the expert, his figures per kind (30 days, 7 days, all) and his sheets of pst (0 单关, 8 亚盘). */
	static void expert(Ctx c) {
		U e = c.db.user(c.num("userId", 0));
		if (e == null || !e.ex)
			throw new Fail(999, "没有这位专家");
		U u = c.userOrNull();
		boolean followed = u != null && c.db.follows.containsKey(u.id + ":" + e.id);
		JsonObject info = new JsonObject();
		info.addProperty("recommendNum", c.db.sheetsOf(e.id, 0).size());
		info.addProperty("followed", followed);
		info.addProperty("starRuler", "star" + c.db.stars(e.id));
		info.add("gradeInfoDG", grade(c, e.id, 1));
		info.add("gradeInfoYP", grade(c, e.id, 8));
		JsonObject user = new JsonObject();
		user.addProperty("id", e.id);
		user.addProperty("userName", e.n);
		user.add("expertInfoDto", info);
		JsonArray a = new JsonArray();
		List<Sheet> l = c.db.sheetsOf(e.id, c.num("pst", 8) == 8 ? 8 : 1);
		for (Sheet s : c.page(l, 10)) {
			JsonObject o = new JsonObject();
			o.addProperty("id", s.id);
			o.addProperty("gameName", c.db.leagues.get(c.db.matchOf(s.p[0].m).lg).n);
			o.addProperty("title", s.ti);
			o.addProperty("reason", s.c.replaceAll("<[^>]+>", "")); // shown as plain text
			o.addProperty("webMoney", s.qb);
			String kj = c.db.kj(s);
			o.addProperty("won", kj.isEmpty() ? null : kj.equals("1"));
			a.add(o);
		}
		c.put("user", user);
		c.put("recommendList", a);
		c.put("followed", followed);
	}

	/**
	 * An expert's figures of one kind (model/ExpertGradeInfo): for all, 7 and 30 days the sheets
	 * settled, hit, push (走盘), hit rate, won points (100 points a sheet at the picked odds) and the
	 * payback rate.
	 */
	static JsonObject grade(Ctx c, int uid, int pt) {
		JsonObject o = new JsonObject();
		o.addProperty("id", uid);
		String[] sfx = { "", "7", "30" };
		int[] days = { 100000, 7, 30 };
		for (int i = 0; i < 3; i++) {
			long since = c.db.now() - days[i] * 86400000L;
			int n = 0, w = 0, z = 0;
			double prize = 0;
			for (Sheet s : c.db.sheetsOf(uid, pt)) {
				String k = c.db.kj(s);
				if (k.isEmpty() || c.db.settledAt(s) < since)
					continue;
				n++;
				if (k.equals("2")) {
					z++;
					prize += 100;
				} else if (k.equals("1")) {
					w++;
					prize += 100 * odds(c, s);
				}
			}
			o.addProperty("totalNums" + sfx[i], n);
			o.addProperty("totalWonNums" + sfx[i], w);
			o.addProperty("totalZouNums" + sfx[i], z);
			o.addProperty("winLv" + sfx[i], n - z == 0 ? 0 : Store.round(100.0 * w / (n - z)));
			o.addProperty("totalPrize" + sfx[i], Store.round(prize));
			o.addProperty("prizeLv" + sfx[i], n == 0 ? 0 : Store.round(prize / n));
		}
		return o;
	}

	/** The odds a sheet paid at: the product of its picks' odds (亚盘: 1 + water). */
	static double odds(Ctx c, Sheet s) {
		double r = 1;
		for (Pick p : s.p) {
			M m = c.db.matchOf(p.m);
			int k = c.db.ki(s, p);
			r *= s.pt == 8 ? 1 + (k == 0 ? m.as[0][4] : m.as[0][5]) : (p.r == 1 ? m.rsp : m.sp)[Math.max(0, k)];
		}
		return r;
	}
}
