package com.cynelia;

public final class R {
}
