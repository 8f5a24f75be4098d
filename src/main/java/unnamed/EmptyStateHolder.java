package unnamed;

final class EmptyStateHolder {}
