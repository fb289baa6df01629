package br.com.zbra.androidlinq;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the android-linq library, which Maven Central does not serve: the query members
 * that the app calls, handed on to java.util.stream.
 */
public final class Linq {

    private Linq() {
    }

    public static <T> Query<T> stream(Collection<T> source) {
        return new Query<>(source.stream());
    }

    public static final class Query<T> {
        private final Stream<T> items;

        Query(Stream<T> items) {
            this.items = items;
        }

        public Query<T> where(Predicate<? super T> predicate) {
            return new Query<>(items.filter(predicate));
        }

        public <R> Query<R> select(Function<? super T, ? extends R> selector) {
            return new Query<>(items.map(selector));
        }

        public Query<T> distinct() {
            return new Query<>(items.distinct());
        }

        public List<T> toList() {
            return items.collect(Collectors.toList());
        }
    }
}
