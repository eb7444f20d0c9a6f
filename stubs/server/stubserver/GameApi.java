package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store.Guess;
import stubserver.Store.M;
import stubserver.Store.U;
import stubserver.StubServer.Api;
import stubserver.StubServer.Ctx;
import stubserver.StubServer.Fail;

/**
 * Part of the backend stand-in (stub server): guessing game codes (9xx): questions on the coming matches, guesses with
 * their stake checks, the history (settled by Store.settle once a match has its result), the rank.
 */
class GameApi {
	static void register(Map<String, Api> m) {
		m.put("901", GameApi::matches);
		m.put("902", GameApi::history);
		m.put("903", GameApi::guess);
		m.put("904", GameApi::rank);
	}

	/** The odds a question pays: 1 + the average water of the backed side. */
	static double odds(M m, int q) {
		double[] as = MatchApi.avg(m.as, 3);
		return Store.round(1 + (q == 1 ? as[1] : as[2]));
	}

	/** The share (%) of the stakes on 能 for the match's question, 50 when nobody guessed. */
	static long share(Ctx c, M m, int q) {
		double can = 0, all = 0;
		for (Guess g : c.db.guesses)
			if (g.m == m.id && g.q == q) {
				all += g.stake;
				if (g.side == 1)
					can += g.stake;
			}
		return all == 0 ? 50 : Math.round(100 * can / all);
	}

	static JsonObject team(Ctx c, int id, M m) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("name", c.db.teamName(id));
		o.addProperty("sclassName", c.db.leagues.get(m.lg).n);
		return o;
	}

	static void matches(Ctx c) {
		JsonArray a = new JsonArray();
		for (M m : MatchApi.byKickoff(c.db)) {
			if (m.nj || m.pp || c.db.state(m) != 0)
				continue;
			JsonObject mi = new JsonObject();
			mi.addProperty("id", m.id);
			mi.addProperty("gameColor", c.db.leagues.get(m.lg).c);
			mi.addProperty("gameName", c.db.leagues.get(m.lg).n);
			mi.addProperty("matchDate", Store.fmt("MM-dd HH:mm", c.db.kickoff(m)));
			mi.addProperty("matchKey", Long.parseLong(MatchApi.key(c.db, m)));
			mi.addProperty("matchTime", c.db.kickoff(m));
			mi.addProperty("openComment", true);
			mi.addProperty("week", TipApi.week(c, m));
			mi.add("homeTeam", team(c, m.h, m));
			mi.add("guestTeam", team(c, m.g, m));
			mi.addProperty("cancel", false);
			mi.addProperty("finished", false);
			mi.addProperty("begin", false);
			JsonObject o = new JsonObject();
			o.add("match", mi);
			o.addProperty("homeTeamLogo", m.h + ".jpg");
			o.addProperty("guestTeamLogo", m.g + ".jpg");
			o.addProperty("pankou", c.db.pankou(m));
			o.addProperty("dxq", m.dx);
			o.addProperty("ypQuestion", c.db.question(m, 1));
			o.addProperty("dxqQuestion", c.db.question(m, 2));
			o.addProperty("sp1", odds(m, 1));
			o.addProperty("sp2", odds(m, 2));
			long p = share(c, m, 1), d = share(c, m, 2);
			o.addProperty("pankouCANSupport", p);
			o.addProperty("pankouNOTCANSupport", 100 - p);
			o.addProperty("dxqCANSupport", d);
			o.addProperty("dxqNOTCANSupport", 100 - d);
			o.addProperty("askGrade1", 100);
			o.addProperty("askGrade2", 100);
			o.addProperty("diffTime", c.db.kickoff(m) - c.db.now());
			a.add(o);
		}
		c.put("matchs", a);
	}

	static void guess(Ctx c) {
		U u = c.user();
		M m = c.db.matchOf(c.num("zcMatchId", 0));
		if (m == null)
			throw new Fail(999, "没有这场比赛");
		if (m.pp || c.db.state(m) != 0)
			throw new Fail(999, "比赛已经开始，停止竞猜");
		String item = c.str("guessItem");
		if (!item.equals("CAN") && !item.equals("NOTCAN"))
			throw new Fail(999, "请选择能或不能");
		int q = c.p.containsKey("pankou") ? 1 : c.p.containsKey("dxq") ? 2 : 0;
		if (q == 0)
			throw new Fail(999, "没有这个问题");
		double stake = c.dbl("payGrade", 0);
		if (stake < 100 || stake != Math.floor(stake))
			throw new Fail(999, "每次至少使用100积分");
		long today = Store.dayStart(c.db.now());
		double used = 0;
		for (Guess g : c.db.guesses)
			if (g.u == u.id && g.time >= today)
				used += g.stake;
		if (used + stake > 5000)
			throw new Fail(999, "每天最多使用5000积分，今天还可使用" + Store.num(5000 - used) + "积分");
		if (u.pts < stake)
			throw new Fail(999, "积分不足，当前积分" + Store.num(u.pts));
		Guess g = new Guess();
		g.id = c.db.nextGuess++;
		g.u = u.id;
		g.m = m.id;
		g.q = q;
		g.side = item.equals("CAN") ? 1 : 2;
		g.line = q == 1 ? c.db.pankou(m) : m.dx;
		g.odds = odds(m, q);
		g.stake = stake;
		g.time = c.db.now();
		g.question = c.db.question(m, q);
		c.db.guesses.add(g);
		c.db.addPoints(u, -stake, "参与竞猜：" + g.question);
	}

	static void history(Ctx c) {
		U u = c.user();
		List<Guess> l = new ArrayList<Guess>();
		for (Guess g : c.db.guesses)
			if (g.u == u.id)
				l.add(g);
		l.sort((a, b) -> Long.compare(b.time, a.time));
		JsonArray a = new JsonArray();
		for (Guess g : c.page(l, 10)) {
			M m = c.db.matchOf(g.m);
			JsonObject o = new JsonObject();
			o.addProperty("id", g.id);
			o.addProperty("userId", g.u);
			o.addProperty("question", g.question);
			o.addProperty("payGrade", g.stake);
			o.addProperty("rewardGrade", g.settled ? g.won : null);
			o.addProperty("createTime", g.time);
			o.addProperty("homeName", c.db.teamName(m.h));
			o.addProperty("guestName", c.db.teamName(m.g));
			o.addProperty("won", g.settled ? g.won > g.stake : null);
			o.addProperty("guessItem", g.side == 1 ? "CAN" : "NOTCAN");
			o.addProperty("modified", false);
			a.add(o);
		}
		c.put("list", a);
	}

	/** 904: the points won (rewards less stakes of settled guesses) per user, this month and all time. */
	static void rank(Ctx c) {
		long month = Store.dayStart(c.db.now());
		java.util.Calendar k = java.util.Calendar.getInstance();
		k.setTimeInMillis(month);
		k.set(java.util.Calendar.DAY_OF_MONTH, 1);
		month = k.getTimeInMillis();
		U me = c.userOrNull();
		JsonObject ex = new JsonObject(), fo = new JsonObject();
		for (int pass = 0; pass < 2; pass++) {
			Map<Integer, Double> won = new HashMap<Integer, Double>();
			for (Guess g : c.db.guesses)
				if (g.settled && (pass == 1 || g.time >= month))
					won.merge(g.u, g.won - g.stake, Double::sum);
			List<Integer> ids = new ArrayList<Integer>(won.keySet());
			ids.removeIf(id -> won.get(id) <= 0);
			ids.sort((a, b) -> Double.compare(won.get(b), won.get(a)));
			JsonArray a = new JsonArray();
			for (int id : ids) {
				U u = c.db.user(id);
				boolean f = me != null && c.db.follows.containsKey(me.id + ":" + id);
				JsonObject o = new JsonObject();
				o.addProperty("id", a.size() + 1);
				o.addProperty("userId", id);
				o.addProperty("userName", u.n);
				o.addProperty("followed", f);
				o.addProperty("expert", u.ex);
				o.addProperty("month", k.get(java.util.Calendar.MONTH) + 1);
				o.addProperty("guessGrade", Store.round(won.get(id)));
				a.add(o);
				ex.addProperty("" + id, u.ex);
				fo.addProperty("" + id, f);
			}
			c.put(pass == 0 ? "monthRank" : "rank", a);
		}
		c.put("expertMap", ex);
		c.put("followedMap", fo);
	}
}
