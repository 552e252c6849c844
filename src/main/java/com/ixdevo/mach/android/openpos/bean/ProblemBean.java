/*
 * Serializable wrapper around one list of ProblemItemBean, exposed both as a public field and
 * through a getter and setter; the list stays null until it is set.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;
import java.util.List;

public class ProblemBean implements Serializable {

    public List<ProblemItemBean> getProblem() {
        return problem;
    }

    public void setProblem(List<ProblemItemBean> problem) {
        this.problem = problem;
    }

    public List<ProblemItemBean> problem;
}
