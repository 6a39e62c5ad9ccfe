package obnotix.apollo.base.phrase;

/**
 * A sequence of scale steps.
 */
public interface Phrase {
    Iterable<? extends Step> getSteps();
}
