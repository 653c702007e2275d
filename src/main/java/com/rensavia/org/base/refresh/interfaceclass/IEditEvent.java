/*
 * Adapter contract for toggling edit mode, returning edited items and giving the last id that
 * paging continues from.
 */
package com.rensavia.org.base.refresh.interfaceclass;

import java.util.List;

public interface IEditEvent<T> {

    void sendEditList();

    void openEdit(boolean isOpenEdit);

    List<T> getEditList();

    String getLastId();
}
