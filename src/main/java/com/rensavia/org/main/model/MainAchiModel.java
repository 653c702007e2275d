package com.rensavia.org.main.model;

/**
 * Adds nothing to MainItemModel. It is the type MainModel returns for floor code 2.
 */
public class MainAchiModel extends MainItemModel {
}
