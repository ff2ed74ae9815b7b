// Stand-in for PageStateLayout (com.ljb.page): the states a PageStateLayout can show.
package com.ljb.page;

public enum PageState {
    STATE_SUCCESS, STATE_EMPTY, STATE_ERROR, STATE_LOADING
}
