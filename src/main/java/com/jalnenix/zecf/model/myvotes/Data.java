/*
 * Wraps a single list of VoteList entries; the setter keeps the given list reference, not a copy.
 */
package com.jalnenix.zecf.model.myvotes;

import java.util.List;

public class Data {

    private List<VoteList> voteList;

    public List<VoteList> getVoteList() {
        return voteList;
    }

    public void setVoteList(List<VoteList> voteList) {
        this.voteList = voteList;
    }
}
