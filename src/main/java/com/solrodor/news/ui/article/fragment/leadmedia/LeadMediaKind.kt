/*
 * Title and badge styles that LeadMediaPresenter picks for the header.
 */
package com.solrodor.news.ui.article.fragment.leadmedia

enum class LeadMediaKind { NORMAL, LIVE, BREAKING, EXCLUSIVE }
