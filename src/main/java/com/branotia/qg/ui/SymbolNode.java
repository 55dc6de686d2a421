package com.branotia.qg.ui;

import java.io.Serializable;

import com.branotia.qg.portfolio.DataStore;

/**
 *  Tree node grouping the trades of one type that belong to an entry.
 */
class SymbolNode
    implements Serializable {
  int tradeType;
  String label;
  boolean visible;
  DataStore security;
  private final PortfolioWindow portfolio;

  public String toString() {
    return label;
  }

  /**
   * New nodes start hidden; tradeType selects the entry in Trade.typeNames.
   */
  public SymbolNode(PortfolioWindow portfolio, DataStore security, String label, int tradeType) {
    this.portfolio = portfolio;
    visible = false;
    this.label = label;
    this.security = security;
    this.tradeType = tradeType;
  }
}
