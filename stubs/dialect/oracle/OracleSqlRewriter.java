/*
 * Stands in for the Oracle server's SQL dialect on MariaDB. MariaDB in sql_mode=ORACLE runs most
 * of the code's Oracle SQL as written, but not: (+) outer joins, START WITH ... CONNECT BY
 * hierarchies, DELETE FROM table alias, DELETE without FROM, INSERT INTO table alias (...), words
 * MariaDB reserves used as names (KEY, RELEASE, ACCESSIBLE, RANGE), COUNT(UNIQUE x), TO_CHAR of a
 * number, a constant in GROUP BY (a column position to MariaDB), SYSDATE - n as n days back,
 * an unquoted name spelled in two cases (Oracle reads unquoted names in upper case, MariaDB its
 * table names and aliases as written), and a number run into the word after it (900and). This
 * rewrites a statement holding one of those forms into MariaDB's
 * own forms; any other statement, and one it cannot parse, is left as it is.
 */
package dialect.oracle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.jsqlparser.expression.Alias;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.expression.LongValue;
import net.sf.jsqlparser.expression.OracleHierarchicalExpression;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.expression.operators.relational.OldOracleJoinBinaryExpression;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.OrderByElement;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.util.TablesNamesFinder;

public final class OracleSqlRewriter {
	/** Marks a column that carried (+) while the statement is parsed. */
	private static final String OUTER = "__OJ";
	/** Stands for the n-th ? of the statement as written while it is parsed. */
	private static final Pattern PARAM = Pattern.compile(":p__(\\d+)");
	private static final Pattern OUTER_JOIN = Pattern.compile("\\s*\\(\\s*\\+\\s*\\)");
	private static final Pattern CONNECT_BY = Pattern.compile("\\bCONNECT\\s+BY\\b", Pattern.CASE_INSENSITIVE);
	private static final Pattern DELETE_ALIAS = Pattern.compile(
			"^\\s*DELETE\\s+FROM\\s+[\\w.$#]+\\s+(?!WHERE\\b)[A-Za-z_]\\w*", Pattern.CASE_INSENSITIVE);
	/** A constant where a GROUP BY item may stand. */
	private static final Pattern GROUP_CONSTANT = Pattern.compile(
			"(?:\\bBY|,)\\s*\\d+\\s*(?=,|\\)|$|\\b(?:HAVING|ORDER|UNION|MINUS|INTERSECT)\\b)", Pattern.CASE_INSENSITIVE);
	private static final Pattern NAME = Pattern.compile("(?<![\\w$#])[A-Za-z_][\\w$#]*");
	private static final Pattern QUALIFIER = Pattern.compile("(?<![\\w$#])([A-Za-z_][\\w$#]*)\\s*\\.\\s*[A-Za-z_\"*]");
	private static final Pattern RESERVED = Pattern.compile(
			"(?<![\\w$#])(KEY|RELEASE|ACCESSIBLE|RANGE)(?![\\w$#])", Pattern.CASE_INSENSITIVE);
	private static final Pattern COUNT_UNIQUE = Pattern.compile("\\bCOUNT\\s*\\(\\s*(UNIQUE)\\b", Pattern.CASE_INSENSITIVE);
	private static final Pattern TO_CHAR = Pattern.compile("\\bTO_CHAR\\s*\\(", Pattern.CASE_INSENSITIVE);
	private static final Pattern INSERT_ALIAS = Pattern.compile(
			"^\\s*INSERT\\s+INTO\\s+[\\w.$#]+(\\s+(?!VALUES\\b|SELECT\\b|WITH\\b)[A-Za-z_][\\w$#]*)\\s*\\(", Pattern.CASE_INSENSITIVE);
	private static final Pattern DELETE_NO_FROM = Pattern.compile("^\\s*DELETE(?=\\s+(?!FROM\\b)[A-Za-z_\"])", Pattern.CASE_INSENSITIVE);
	/** SYSDATE plus or minus a number of days: a ?, a number or a fraction. */
	private static final Pattern SYSDATE_DAYS = Pattern.compile(
			"\\bSYSDATE\\s*[-+]\\s*(\\?|\\d+(?:\\.\\d+)?(?:\\s*/\\s*\\d+(?:\\.\\d+)?)?)(?![\\w.]|\\s*[*/])",
			Pattern.CASE_INSENSITIVE);
	/** A number with a word run into it, which Oracle reads as two tokens and MariaDB as one name. */
	private static final Pattern NUMBER_WORD = Pattern.compile("(?<![\\w$#.])\\d+(?:\\.\\d*)?(?=[A-Za-z_])(?![eE][-+]?\\d)");

	/**
	 * A rewritten statement: its SQL and, for each of its ? in turn, the 1-based place of that ? as
	 * written (null when they kept their order).
	 */
	public static final class Rewritten {
		public final String sql;
		public final int[] params;

		Rewritten(String sql, int[] params) {
			this.sql = sql;
			this.params = params;
		}
	}

	private OracleSqlRewriter() {
	}

	/**
	 * The statement in MariaDB's forms, or null when it holds none of the Oracle forms (it then runs
	 * as written). The forms that words and brackets show are rewritten in the text; those that need
	 * the statement's structure are rewritten in its parse, and left as they are when it can't be
	 * parsed.
	 */
	public static Rewritten rewrite(String sql) {
		if (sql == null) {
			return null;
		}
		String text = words(sql);
		Rewritten parsed = parsed(text);
		return parsed != null ? parsed : text.equals(sql) ? null : new Rewritten(text, null);
	}

	/** The forms of one or a few words, rewritten in the text; the ? keep their order. */
	private static String words(String sql) {
		// Oracle reads unquoted names in upper case, MariaDB its table names and aliases as written:
		// where a name qualifying a column is spelled in two cases, all unquoted names go upper case
		String code = mask(sql);
		Map<String, String> spelling = new HashMap<>();
		Set<String> mixed = new HashSet<>();
		for (Matcher m = NAME.matcher(code); m.find();) {
			String was = spelling.putIfAbsent(m.group().toUpperCase(), m.group());
			if (was != null && !was.equals(m.group())) {
				mixed.add(m.group().toUpperCase());
			}
		}
		for (Matcher m = QUALIFIER.matcher(code); m.find();) {
			if (mixed.contains(m.group(1).toUpperCase())) {
				char[] c = sql.toCharArray();
				for (int i = 0; i < c.length; i++) {
					if (code.charAt(i) == c[i]) {
						c[i] = Character.toUpperCase(c[i]);
					}
				}
				sql = new String(c);
				break;
			}
		}
		sql = replace(sql, NUMBER_WORD, 0, "$1 ");
		sql = replace(sql, INSERT_ALIAS, 1, "");
		sql = replace(sql, DELETE_NO_FROM, 0, "DELETE FROM");
		sql = replace(sql, COUNT_UNIQUE, 1, "DISTINCT");
		sql = replace(sql, SYSDATE_DAYS, 1, "INTERVAL 86400 * $1 SECOND");
		// TO_CHAR of one argument, which MariaDB takes only for a date or a string
		code = mask(sql);
		List<Object[]> edits = new ArrayList<>();
		for (Matcher m = TO_CHAR.matcher(code); m.find();) {
			int depth = 0;
			for (int i = m.end(); i < code.length() && depth >= 0; i++) {
				char c = code.charAt(i);
				if (c == ',' && depth == 0) {
					break;
				}
				depth += c == '(' ? 1 : c == ')' ? -1 : 0;
				if (depth < 0) {
					edits.add(new Object[] { m.start(), m.end(), "CAST(" });
					edits.add(new Object[] { i, i, " AS CHAR" });
				}
			}
		}
		edits.sort((a, b) -> (Integer) b[0] - (Integer) a[0]);
		StringBuilder out = new StringBuilder(sql);
		for (Object[] edit : edits) {
			out.replace((Integer) edit[0], (Integer) edit[1], (String) edit[2]);
		}
		return replace(out.toString(), RESERVED, 1, "\"$1\"");
	}

	/** The text with each match's group outside literals replaced (a $1 in the replacement stands for the group). */
	private static String replace(String sql, Pattern form, int group, String with) {
		StringBuilder out = new StringBuilder();
		int last = 0;
		for (Matcher m = form.matcher(mask(sql)); m.find();) {
			out.append(sql, last, m.start(group)).append(with.replace("$1", sql.substring(m.start(group), m.end(group))));
			last = m.end(group);
		}
		return out.append(sql.substring(last)).toString();
	}

	/**
	 * The forms that need the statement's structure ((+), CONNECT BY, DELETE FROM table alias, a
	 * constant in GROUP BY) rewritten in its parse, or null when it holds none of them or can't be
	 * parsed.
	 */
	private static Rewritten parsed(String sql) {
		String code = mask(sql);
		boolean changed = OUTER_JOIN.matcher(code).find() || CONNECT_BY.matcher(code).find() || DELETE_ALIAS.matcher(code).find();
		if (!changed && !GROUP_CONSTANT.matcher(code).find()) {
			return null;
		}
		// number the ? markers and turn col(+) into a marked column name, outside literals
		StringBuilder marked = new StringBuilder();
		int params = 0;
		Matcher join = OUTER_JOIN.matcher(code);
		for (int from = 0; from <= sql.length();) {
			int end = join.find() ? join.start() : sql.length();
			for (int i = from; i < end; i++) {
				if (code.charAt(i) == '?') {
					marked.append(":p__").append(++params);
				} else {
					marked.append(sql.charAt(i));
				}
			}
			if (end < sql.length()) {
				marked.append(OUTER);
			}
			from = end < sql.length() ? join.end() : end + 1;
		}
		try {
			Statement stmt = CCJSqlParserUtil.newParser(marked.toString()).Statement();
			List<PlainSelect> selects = new ArrayList<>();
			new TablesNamesFinder<Void>() {
				@Override
				public <S> Void visit(PlainSelect select, S context) {
					selects.add(select);
					return super.visit(select, context);
				}
			}.getTables(stmt);
			int hierarchies = 0;
			for (PlainSelect select : selects) {
				changed |= groupConstants(select);
				joinOuter(select);
				if (select.getOracleHierarchical() != null) {
					connectBy(select, ++hierarchies);
				}
			}
			if (stmt instanceof Delete) {
				deleteAlias((Delete) stmt);
			}
			String text = stmt.toString();
			if (text.contains(OUTER) || !changed) {
				return null;
			}
			// put the ? back, noting which ? as written each one now stands for
			Matcher m = PARAM.matcher(mask(text));
			StringBuilder out = new StringBuilder();
			List<Integer> order = new ArrayList<>();
			int last = 0;
			while (m.find()) {
				out.append(text, last, m.start()).append('?');
				order.add(Integer.valueOf(m.group(1)));
				last = m.end();
			}
			out.append(text.substring(last));
			int[] map = new int[order.size()];
			for (int i = 0; i < map.length; i++) {
				map[i] = order.get(i);
			}
			return new Rewritten(out.toString(), map);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Each table whose columns carry (+) becomes a LEFT JOIN holding all its (+) conditions,
	 * placed after the tables they refer to; the other tables stay inner-joined.
	 */
	private static void joinOuter(PlainSelect select) {
		if (select.getWhere() == null) {
			return;
		}
		List<Expression> conds = conjuncts(select.getWhere());
		select.setWhere(and(conds));
		Map<String, List<Expression>> on = new LinkedHashMap<>();
		List<Expression> rest = new ArrayList<>();
		for (Expression cond : conds) {
			String table = null;
			for (Column col : columns(cond)) {
				String name = col.getColumnName();
				if (name.endsWith(OUTER)) {
					col.setColumnName(name.substring(0, name.length() - OUTER.length()));
					String t = col.getTable() == null ? null : col.getTable().getName();
					if (t == null || (table != null && !table.equalsIgnoreCase(t))) {
						throw new IllegalArgumentException("(+) on no single table: " + cond);
					}
					table = t.toUpperCase();
				}
			}
			if (table == null) {
				rest.add(cond);
			} else {
				on.computeIfAbsent(table, k -> new ArrayList<>()).add(cond);
			}
		}
		if (on.isEmpty()) {
			return;
		}
		Map<String, FromItem> items = new LinkedHashMap<>();
		items.put(name(select.getFromItem()), select.getFromItem());
		if (select.getJoins() != null) {
			for (Join j : select.getJoins()) {
				if (!j.isSimple()) {
					throw new IllegalArgumentException("(+) beside a JOIN");
				}
				items.put(name(j.getFromItem()), j.getFromItem());
			}
		}
		if (!items.keySet().containsAll(on.keySet())) {
			throw new IllegalArgumentException("(+) on a table not in FROM");
		}
		List<String> placed = new ArrayList<>();
		List<String> pending = new ArrayList<>();
		for (String name : items.keySet()) {
			(on.containsKey(name) ? pending : placed).add(name);
		}
		while (!pending.isEmpty()) {
			boolean progress = false;
			for (Iterator<String> it = pending.iterator(); it.hasNext();) {
				String name = it.next();
				Set<String> refs = new HashSet<>();
				for (Expression cond : on.get(name)) {
					for (Column col : columns(cond)) {
						if (col.getTable() != null && col.getTable().getName() != null) {
							refs.add(col.getTable().getName().toUpperCase());
						}
					}
				}
				refs.retainAll(items.keySet());
				refs.remove(name);
				if (placed.containsAll(refs)) {
					placed.add(name);
					it.remove();
					progress = true;
				}
			}
			if (!progress) {
				placed.addAll(pending);
				pending.clear();
			}
		}
		select.setFromItem(items.get(placed.get(0)));
		List<Join> joins = new ArrayList<>();
		for (String name : placed.subList(1, placed.size())) {
			Join j = new Join();
			j.setRightItem(items.get(name));
			if (on.containsKey(name)) {
				j.setLeft(true);
				j.setOnExpressions(Collections.singletonList(and(on.get(name))));
			} else {
				j.setCross(true);
			}
			joins.add(j);
		}
		select.setJoins(joins);
		select.setWhere(and(rest));
	}

	/**
	 * The hierarchy becomes a recursive common table expression over the same table, aliased as the
	 * table was, so the query's own WHERE filters its rows after the hierarchy is built.
	 */
	private static void connectBy(PlainSelect select, int n) throws Exception {
		if ((select.getJoins() != null && !select.getJoins().isEmpty()) || !(select.getFromItem() instanceof Table)) {
			throw new IllegalArgumentException("CONNECT BY over more than one table");
		}
		Table table = (Table) select.getFromItem();
		String q = table.getAlias() != null ? table.getAlias().getName() : table.getName();
		OracleHierarchicalExpression h = select.getOracleHierarchical();
		List<Expression> conds = conjuncts(h.getConnectExpression());
		h.setConnectExpression(and(conds));
		for (Expression cond : conds) {
			if (cond instanceof OldOracleJoinBinaryExpression && ((OldOracleJoinBinaryExpression) cond).getOraclePriorPosition() != OldOracleJoinBinaryExpression.NO_ORACLE_PRIOR) {
				OldOracleJoinBinaryExpression b = (OldOracleJoinBinaryExpression) cond;
				qualify(b.getLeftExpression(), b.getOraclePriorPosition() == OldOracleJoinBinaryExpression.ORACLE_PRIOR_START ? "p__" : "c__", q);
				qualify(b.getRightExpression(), b.getOraclePriorPosition() == OldOracleJoinBinaryExpression.ORACLE_PRIOR_END ? "p__" : "c__", q);
				b.setOraclePriorPosition(OldOracleJoinBinaryExpression.NO_ORACLE_PRIOR);
			} else {
				qualify(cond, "c__", q);
			}
		}
		StringBuilder siblings = new StringBuilder();
		if (select.isOracleSiblings() && select.getOrderByElements() != null) {
			for (OrderByElement o : select.getOrderByElements()) {
				siblings.append(siblings.length() == 0 ? "ORDER BY " : ", ").append(o);
			}
		}
		// rn__ ranks the rows as siblings are ordered, path__ strings the ranks from the root down
		String rows = "r" + n + "__";
		String tree = "h" + n + "__";
		Select with = (Select) CCJSqlParserUtil.newParser("WITH RECURSIVE " + rows + " AS (SELECT " + q
				+ ".*, ROW_NUMBER() OVER (" + siblings + ") AS rn__ FROM " + table + "), " + tree + " AS (SELECT "
				+ q + ".*, 1 AS lvl__, CAST(LPAD(" + q + ".rn__, 10, '0') AS CHAR(4000)) AS path__ FROM " + rows + " " + q
				+ " WHERE " + (h.getStartExpression() == null ? "1 = 1" : h.getStartExpression())
				+ " UNION ALL SELECT c__.*, p__.lvl__ + 1, CONCAT(p__.path__, LPAD(c__.rn__, 10, '0')) FROM " + rows
				+ " c__ JOIN " + tree + " p__ ON " + h.getConnectExpression() + ") SELECT 1").Statement();
		select.setWithItemsList(with.getWithItemsList());
		select.setFromItem(new Table(tree).withAlias(new Alias(q, false)));
		select.setOracleHierarchical(null);
		if (select.isOracleSiblings()) {
			select.setOracleSiblings(false);
			OrderByElement path = new OrderByElement();
			path.setExpression(new Column(new Table(q), "path__"));
			select.setOrderByElements(Collections.singletonList(path));
		}
		List<Column> cols = new ArrayList<>();
		for (SelectItem<?> item : select.getSelectItems()) {
			cols.addAll(columns(item.getExpression()));
		}
		if (select.getWhere() != null) {
			cols.addAll(columns(select.getWhere()));
		}
		if (select.getOrderByElements() != null) {
			for (OrderByElement o : select.getOrderByElements()) {
				cols.addAll(columns(o.getExpression()));
			}
		}
		for (Column col : cols) {
			if (col.getTable() == null && col.getColumnName().equalsIgnoreCase("LEVEL")) {
				col.setColumnName("lvl__");
				col.setTable(new Table(q));
			}
		}
	}

	/**
	 * A number in GROUP BY is a constant to Oracle, a column's position to MariaDB: it becomes a
	 * string constant. Whether one was found.
	 */
	private static boolean groupConstants(PlainSelect select) {
		boolean found = false;
		if (select.getGroupBy() != null) {
			@SuppressWarnings("unchecked")
			List<Expression> items = (List<Expression>) select.getGroupBy().getGroupByExpressionList();
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i) instanceof LongValue) {
					items.set(i, new StringValue(items.get(i).toString()));
					found = true;
				}
			}
		}
		return found;
	}

	/** DELETE FROM t a WHERE ... becomes DELETE a FROM t a WHERE ... */
	private static void deleteAlias(Delete delete) {
		Table table = delete.getTable();
		if (table != null && table.getAlias() != null && (delete.getTables() == null || delete.getTables().isEmpty())) {
			delete.setTables(Collections.singletonList(new Table(table.getAlias().getName())));
		}
	}

	/** Qualifies the columns of the hierarchy's own table with the given alias. */
	private static void qualify(Expression expr, String alias, String q) {
		for (Column col : columns(expr)) {
			if (col.getTable() == null || col.getTable().getName() == null || col.getTable().getName().equalsIgnoreCase(q)) {
				col.setTable(new Table(alias));
			}
		}
	}

	private static String name(FromItem item) {
		if (item.getAlias() != null) {
			return item.getAlias().getName().toUpperCase();
		}
		if (item instanceof Table) {
			return ((Table) item).getName().toUpperCase();
		}
		throw new IllegalArgumentException("unnamed FROM item " + item);
	}

	private static List<Expression> conjuncts(Expression expr) {
		List<Expression> list = new ArrayList<>();
		if (expr instanceof AndExpression) {
			list.addAll(conjuncts(((AndExpression) expr).getLeftExpression()));
			list.addAll(conjuncts(((AndExpression) expr).getRightExpression()));
		} else if (expr instanceof InExpression && ((InExpression) expr).getRightExpression() instanceof AndExpression) {
			// the parser reads "x IN (SELECT ...) AND y" as x IN ((SELECT ...) AND y)
			List<Expression> right = conjuncts(((InExpression) expr).getRightExpression());
			((InExpression) expr).setRightExpression(right.get(0));
			list.add(expr);
			list.addAll(right.subList(1, right.size()));
		} else {
			list.add(expr);
		}
		return list;
	}

	private static Expression and(List<Expression> list) {
		Expression ret = null;
		for (Expression e : list) {
			ret = ret == null ? e : new AndExpression(ret, e);
		}
		return ret;
	}

	/** The columns of an expression, not those of its subqueries. */
	private static List<Column> columns(Expression expr) {
		List<Column> cols = new ArrayList<>();
		if (expr != null) {
			expr.accept(new ExpressionVisitorAdapter<Void>() {
				@Override
				public <S> Void visit(Column column, S context) {
					cols.add(column);
					return null;
				}
			}, null);
		}
		return cols;
	}

	/** The text with the insides of its quoted literals and names blanked out. */
	private static String mask(String sql) {
		char[] c = sql.toCharArray();
		char quote = 0;
		for (int i = 0; i < c.length; i++) {
			if (quote == 0) {
				if (c[i] == '\'' || c[i] == '"') {
					quote = c[i];
				}
			} else if (c[i] == quote) {
				if (i + 1 < c.length && c[i + 1] == quote) {
					c[i++] = ' ';
					c[i] = ' ';
				} else {
					quote = 0;
				}
			} else {
				c[i] = ' ';
			}
		}
		return new String(c);
	}
}
