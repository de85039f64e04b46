package com.ixvonix.lib;

/**
 * Applies the given strategies in turn and falls back to a last trimmer when the trace is still
 * longer than 1024 elements.
 */
public final class StackTraceTrimmer implements TrimmingStrategy {
  public final TrimmingStrategy[] strategies;
  public final FallbackTrimmer fallback;

  public StackTraceTrimmer(TrimmingStrategy... strategies) {
    this.strategies = strategies;
    fallback = new FallbackTrimmer();
  }

  @Override
  public final StackTraceElement[] trim(StackTraceElement[] source) {
    // A trace of 1024 elements or fewer is returned as is, as the same array.
    if (source.length <= 1024) {
      return source;
    }
    TrimmingStrategy[] strategies = this.strategies;
    int length = strategies.length;
    StackTraceElement[] trimmed = source;
    for (int i = 0; i < length; i++) {
      TrimmingStrategy strategy = strategies[i];
      if (trimmed.length <= 1024) {
        break;
      }
      trimmed = strategy.trim(source);
    }
    // The fallback runs only when the result is still over 1024 after the strategies, including
    // when none were given.
    return trimmed.length > 1024 ? fallback.trim(trimmed) : trimmed;
  }

}
