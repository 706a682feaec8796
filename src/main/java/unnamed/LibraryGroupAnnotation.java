package unnamed;

@LibraryRestriction(LibraryRestriction.RestrictScope.LIBRARY_GROUP)
interface LibraryGroupAnnotation {}
