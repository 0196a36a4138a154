package strata.common.bo;

import java.util.Hashtable;

import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.Query;
import strata.util.QueryRunner;

/**
 * Finds the QueryRunner that executes a Query and runs it. A query that is
 * itself a QueryRunner runs itself; otherwise the runner class is named by the
 * config key <code>service.queryRunner.&lt;query class&gt;</code> (superclasses
 * are tried in turn), as PersisterCache does for persisters. Runners are cached
 * by query class name.
 */
public class QueryRunnerCache
{
    private static Hashtable map = new Hashtable();

    private QueryRunnerCache()
    {
    }

    public static RowDataStore execute(Query query) throws BOException
    {
        if (query instanceof QueryRunner)
        {
            return ((QueryRunner) query).execute(query);
        }
        return getQueryRunner(query.getClass()).execute(query);
    }

    private static QueryRunner getQueryRunner(Class queryClass) throws BOException
    {
        QueryRunner ret = (QueryRunner) map.get(queryClass.getName());
        if (ret != null)
        {
            return ret;
        }
        String runnerClassName = null;
        for (Class c = queryClass; c != null && runnerClassName == null; c = c.getSuperclass())
        {
            runnerClassName = strata.common.Config.getProperty("service.queryRunner." + c.getName());
        }
        if (runnerClassName == null)
        {
            throw new BOException("No registered query runner for: " + queryClass.getName());
        }
        try
        {
            ret = (QueryRunner) Class.forName(runnerClassName.trim()).newInstance();
        }
        catch (Exception e)
        {
            throw new BOException(e, "Cannot create query runner: " + runnerClassName);
        }
        map.put(queryClass.getName(), ret);
        return ret;
    }
}
