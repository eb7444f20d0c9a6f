/*
 * Serializable page of guess results: list holds GuessDetail entries, allCount a total and
 * processId an id, all set and read through plain accessors with no checks.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;
import java.util.List;

public class GuessIntegralModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private int processId;
    private int allCount;
    /**
     * Null until setList runs; getList returns this same list, so changes made by a caller show in
     * the model.
     */
    private List<GuessDetail> list;

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public int getProcessId() {
        return processId;
    }

    public void setProcessId(int processId) {
        this.processId = processId;
    }

    public List<GuessDetail> getList() {
        return list;
    }

    public void setList(List<GuessDetail> list) {
        this.list = list;
    }

}
