package unnamed;

final class EmptyTokenHolder {}
