package stubserver;

import com.google.gson.JsonArray;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Part of the backend stand-in (stub server): its data, the seed (seed.json beside this class)
 * and what requests add to it (users, purchases, money and points movements, follows, comments,
 * likes, guesses, orders).
 * Times in the seed are minutes (t) and days (d) relative to the server's start.
 */
public class Store {
	static class Lg {
		int id;
		String n, c;
	}

	static class Team {
		int id, lg;
		String n;
	}

	/**
	 * A match: ev = [minute, side 0 home/1 guest, type 0 goal/1 yellow/2 red]; eu (European odds)
	 * and as (Asian handicap: line, home, guest water) per book, initial then current; sp and rsp
	 * the lottery odds without and with the handicap rq; nj: not a lottery match (no line no).
	 */
	static class M {
		int id, lg, h, g, d, t, rq;
		String no;
		boolean pp, nj;
		int[][] ev = {};
		double[] sp, rsp;
		double[][] eu, as;
		double dx;
	}

	static class U {
		int id;
		String n, pw, mobile, desc;
		boolean ex;
		double pts, money;
		long reg;
	}

	/** A tip sheet: pt 1 单关 / 8 亚盘, k its list (3 free, 4, 5), picks p. */
	static class Sheet {
		int id, u, pt, k, qb, t;
		String ti, c, rc;
		Pick[] p;
	}

	/** s: picked options (0 home, 1 draw, 2 guest); r: 1 when picked on the 让球 line (单关). */
	static class Pick {
		int m, r;
		int[] s;
	}

	static class News {
		long id;
		String ti, c;
		int t;
	}

	static class Slide {
		long id;
		String ti, src, url, type;
	}

	/** A comment on match m (key mk), a reply when pid is set (rn: the name replied to). */
	static class Cmt {
		int id, u, pid, t, m;
		String mk, c, rn;
		long time;
		Set<Integer> likes = new HashSet<Integer>();
	}

	/** A guess: q 1 handicap / 2 over-under, side 1 能 / 2 不能. */
	static class Guess {
		int id, u, m, q, side;
		double line, odds, stake, won;
		long time;
		boolean settled;
		String question;
	}

	static class Move {
		int u;
		long time;
		double amount, balance;
		String text;
	}

	static class Order {
		String no;
		int u;
		double amount;
		boolean paid;
	}

	static class Seed {
		Lg[] leagues;
		Team[] teams;
		String[] books;
		M[] matches;
		int[][] history;
		U[] users;
		Sheet[] sheets;
		News[] news;
		Slide[] slides;
		Cmt[] comments;
		Guess[] guesses;
		int[][] follows;
		int[] exchange;
	}

	final Seed seed;
	final long t0;
	long shift;
	int port;
	final Random rnd = new Random();
	final Map<Integer, U> users = new HashMap<Integer, U>();
	final Map<Integer, M> matches = new HashMap<Integer, M>();
	final Map<Integer, Team> teams = new HashMap<Integer, Team>();
	final Map<Integer, Lg> leagues = new HashMap<Integer, Lg>();
	final List<Sheet> sheets = new ArrayList<Sheet>();
	final List<Cmt> comments = new ArrayList<Cmt>();
	final List<Guess> guesses = new ArrayList<Guess>();
	final List<Move> money = new ArrayList<Move>(), points = new ArrayList<Move>();
	final Map<String, Order> orders = new HashMap<String, Order>();
	/** "user:expert" or "user:sheet" -> when */
	final Map<String, Long> follows = new HashMap<String, Long>(), bought = new HashMap<String, Long>();
	String lastCaptcha, lastSms;
	int nextUser = 100, nextCmt = 1000, nextGuess = 1000;

	Store() {
		Reader r = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8);
		seed = StubServer.G.fromJson(r, Seed.class);
		t0 = System.currentTimeMillis() / 300000L * 300000L;
		for (Lg l : seed.leagues)
			leagues.put(l.id, l);
		for (Team x : seed.teams)
			teams.put(x.id, x);
		for (M m : seed.matches)
			matches.put(m.id, m);
		for (U u : seed.users) {
			u.pw = md5(u.pw);
			u.reg = t0 - 86400000L * 90;
			users.put(u.id, u);
			if (u.pts > 0)
				move(points, u, u.pts, "注册赠送积分", u.reg);
		}
		for (Sheet s : seed.sheets)
			sheets.add(s);
		for (Cmt c : seed.comments) {
			c.time = t0 + c.t * 60000L;
			String k = MatchApi.key(this, matchOf(c.m));
			c.mk = k.substring(0, 8) + "-" + k.substring(8);
			if (c.pid != 0)
				for (Cmt p : comments)
					if (p.id == c.pid)
						c.rn = users.get(p.u).n;
			comments.add(c);
		}
		for (Guess g : seed.guesses) {
			M m = matchOf(g.m);
			g.time = kickoff(m) - 3600000L;
			g.line = g.q == 1 ? pankou(m) : m.dx;
			g.question = question(m, g.q);
			guesses.add(g);
			addPoints(users.get(g.u), -g.stake, "参与竞猜：" + g.question, g.time);
		}
		for (int[] f : seed.follows)
			follows.put(f[0] + ":" + f[1], t0 - f[2] * 3600000L);
	}

	long now() {
		return System.currentTimeMillis() + shift;
	}

	U user(int id) {
		return users.get(id);
	}

	U userByName(String n) {
		for (U u : users.values())
			if (u.n.equals(n))
				return u;
		return null;
	}

	/** [uId, name, money, isExpert, grade, flowerNum, mobile] */
	JsonArray userInfo(U u) {
		JsonArray a = new JsonArray();
		a.add(u.id);
		a.add(u.n);
		a.add(round(u.money));
		a.add(u.ex);
		a.add(round(u.pts));
		a.add(followsOf(u.id).size());
		a.add(u.mobile == null ? "" : u.mobile);
		return a;
	}

	/** The experts the user follows, last followed first. */
	List<Integer> followsOf(int uid) {
		List<Integer> l = new ArrayList<Integer>();
		for (U e : users.values())
			if (follows.containsKey(uid + ":" + e.id))
				l.add(e.id);
		l.sort((a, b) -> Long.compare(follows.get(uid + ":" + b), follows.get(uid + ":" + a)));
		return l;
	}

	int fans(int expert) {
		int n = 0;
		for (String f : follows.keySet())
			if (f.endsWith(":" + expert))
				n++;
		return n;
	}

	void move(List<Move> to, U u, double amount, String text, long time) {
		Move m = new Move();
		m.u = u.id;
		m.amount = amount;
		m.balance = to == money ? u.money : u.pts;
		m.text = text;
		m.time = time;
		to.add(0, m);
	}

	/** Money and points change only here, each with its movement. */
	void addMoney(U u, double amount, String text) {
		u.money = round(u.money + amount);
		move(money, u, amount, text, now());
	}

	void addPoints(U u, double amount, String text) {
		addPoints(u, amount, text, now());
	}

	void addPoints(U u, double amount, String text, long time) {
		u.pts = round(u.pts + amount);
		move(points, u, amount, text, time);
	}

	/**
	 * Settles the guesses whose match has finished: won pays stake x odds, a push (走盘) pays the
	 * stake back, lost pays nothing. q 1: the home side beats the handicap; q 2: more goals than the
	 * line; side 1 (能) backs that, side 2 (不能) the opposite.
	 */
	void settle() {
		for (Guess g : guesses) {
			M m = matchOf(g.m);
			if (g.settled || !done(m))
				continue;
			double d = g.q == 1 ? goals(m, 0) - g.line - goals(m, 1) : goals(m, 0) + goals(m, 1) - g.line;
			g.settled = true;
			g.won = d == 0 ? g.stake : (d > 0) == (g.side == 1) ? round(g.stake * g.odds) : 0;
			if (g.won > 0)
				addPoints(users.get(g.u), g.won, (d == 0 ? "竞猜走盘退还：" : "竞猜奖励：") + g.question,
						Math.min(now(), kickoff(m) + 105 * 60000L));
		}
	}

	boolean payNotice(String no) {
		Order o = no == null ? null : orders.get(no);
		if (o == null)
			return false;
		if (!o.paid) {
			o.paid = true;
			addMoney(user(o.u), o.amount, "充值(订单" + o.no + ")");
		}
		return true;
	}

	// ---- matches ----
	M matchOf(int id) {
		return matches.get(id);
	}

	long kickoff(M m) {
		return t0 + m.t * 60000L;
	}

	/** The match's issue day (yyyy-MM-dd): the server's start day plus m.d. */
	String day(M m) {
		return fmt("yyyy-MM-dd", t0 + m.d * 86400000L);
	}

	/** Minutes played, -1 before kick-off; 45 at half-time; 90 once finished. */
	int minute(M m) {
		long e = (now() - kickoff(m)) / 60000L;
		if (e < 0 || m.pp)
			return -1;
		return (int) (e < 45 ? e + 1 : e < 60 ? 45 : Math.min(90, e - 14));
	}

	/** 0 not started, 1 first half, 2 half-time, 3 second half, 4 finished, 5 postponed. */
	int state(M m) {
		if (m.pp)
			return 5;
		long e = (now() - kickoff(m)) / 60000L;
		return e < 0 ? 0 : e < 45 ? 1 : e < 60 ? 2 : e < 105 ? 3 : 4;
	}

	boolean done(M m) {
		return state(m) == 4;
	}

	/** Goals (type 0) or cards (1 yellow, 2 red) of a side up to minute upTo. */
	int count(M m, int side, int type, int upTo) {
		int n = 0;
		for (int[] e : m.ev)
			if (e[1] == side && e[2] == type && e[0] <= upTo)
				n++;
		return n;
	}

	int goals(M m, int side) {
		return count(m, side, 0, minute(m));
	}

	/** Outcome 0 home win, 1 draw, 2 guest win; add = goals added to the home side. */
	int outcome(M m, double add) {
		double d = goals(m, 0) + add - goals(m, 1);
		return d > 0 ? 0 : d == 0 ? 1 : 2;
	}

	String teamName(int id) {
		return teams.get(id).n;
	}

	/** Asian handicap (goals the home side gives) of the first book, current line. */
	double pankou(M m) {
		return m.as[0][3];
	}

	String question(M m, int q) {
		return q == 1 ? teamName(m.h) + "能否赢" + pk(pankou(m)) : "全场总进球能否大于" + num(m.dx) + "球";
	}

	static final String[] PK = { "平手", "平手/半球", "半球", "半球/一球", "一球", "一球/球半", "球半", "球半/两球", "两球",
			"两球/两球半", "两球半" };

	/** The Chinese name of a handicap: 0.5 半球, -0.75 受让半球/一球. */
	static String pk(double v) {
		int i = (int) Math.round(Math.abs(v) * 4);
		String s = i < PK.length ? PK[i] : num(Math.abs(v)) + "球";
		return v < 0 ? "受让" + s : s;
	}

	// ---- sheets ----
	Sheet sheet(int id) {
		for (Sheet s : sheets)
			if (s.id == id)
				return s;
		return null;
	}

	/** The outcome index a pick is judged on, -1 while its match is not finished. */
	int ki(Sheet s, Pick p) {
		M m = matchOf(p.m);
		if (!done(m))
			return -1;
		if (s.pt == 8) {
			double d = goals(m, 0) - pankou(m) - goals(m, 1);
			return d > 0 ? 0 : d == 0 ? 1 : 2;
		}
		return outcome(m, p.r == 1 ? m.rq : 0);
	}

	/** "" unsettled, "1" hit, "2" push (亚盘 走盘), "0" missed. */
	String kj(Sheet s) {
		boolean push = false;
		for (Pick p : s.p) {
			int k = ki(s, p);
			if (k < 0)
				return "";
			boolean hit = false;
			for (int x : p.s)
				hit |= x == k;
			if (!hit && s.pt == 8 && k == 1)
				push = true;
			else if (!hit)
				return "0";
		}
		return push ? "2" : "1";
	}

	long time(Sheet s) {
		return t0 + s.t * 60000L;
	}

	/** The time a settled sheet was settled: its last match's end. */
	long settledAt(Sheet s) {
		long t = 0;
		for (Pick p : s.p)
			t = Math.max(t, kickoff(matchOf(p.m)) + 105 * 60000L);
		return t;
	}

	List<Sheet> sheetsOf(int uid, int pt) {
		List<Sheet> l = new ArrayList<Sheet>();
		for (Sheet s : sheets)
			if (s.u == uid && (pt == 0 || s.pt == pt))
				l.add(s);
		l.sort((a, b) -> Long.compare(time(b), time(a)));
		return l;
	}

	/** [settled, hit] over the expert's sheets of pt settled since since (ms), newest first, at most max. */
	int[] record(int uid, int pt, long since, int max) {
		int n = 0, w = 0;
		List<Sheet> l = sheetsOf(uid, pt);
		l.sort((a, b) -> Long.compare(settledAt(b), settledAt(a)));
		for (Sheet s : l) {
			String k = kj(s);
			if (k.isEmpty() || settledAt(s) < since || n >= max)
				continue;
			n++;
			if (k.equals("1"))
				w++;
		}
		return new int[] { n, w };
	}

	/** Stars 1-5 from the expert's hit rate over all his settled sheets. */
	int stars(int uid) {
		int[] r = record(uid, 0, 0, 1000);
		return r[0] == 0 ? 1 : Math.max(1, Math.min(5, (int) Math.round(5.0 * r[1] / r[0])));
	}

	boolean canRead(U u, Sheet s) {
		return s.qb == 0 || u != null && (u.id == s.u || bought.containsKey(u.id + ":" + s.id));
	}

	// ---- helpers ----
	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String fmt(String f, long t) {
		return new SimpleDateFormat(f).format(new Date(t));
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	/** 2.0 -> "2", 2.5 -> "2.5" */
	static String num(double v) {
		return v == (long) v ? String.valueOf((long) v) : String.valueOf(round(v));
	}

	static long dayStart(long t) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
