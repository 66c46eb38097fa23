/*
 * A getter-only params bean; hidden is primitive, so an absent key means the bar is shown.
 */
package com.dalsator.reborn.wxb.entity.params;

/**
 * The setNavBarVisibility command's params.
 */
public class SetNavBarVisibilityEntity {
    private boolean hidden;

    public boolean isHidden() {
        return hidden;
    }
}
